// Stand-in for the MSA OAID SDK, a device id service (not served): the OAID is one random UUID.
package com.bun.miitmdid.core

import android.content.Context
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import java.util.UUID

object MdidSdkHelper {
    private val device = object : IdSupplier {
        override val oaid = UUID.randomUUID().toString()
    }

    fun InitSdk(context: Context, isLogOn: Boolean, listener: IIdentifierListener) = listener.onSupport(device)
}
