/*
 * Fetches the device OAID: getDeviceIds registers this helper with MdidSdkHelper.InitSdk, whose
 * onSupport callback hands the supplier's oaid to the activity's onIdsValid.
 */
package com.pelrirex.meigui

import android.content.Context

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

class DemoHelper(private val activity: MainActivity) : IIdentifierListener {
    fun getDeviceIds(context: Context) {
        MdidSdkHelper.InitSdk(context, true, this)
    }

    override fun onSupport(supplier: IdSupplier) {
        activity.onIdsValid(supplier.oaid)
    }
}
