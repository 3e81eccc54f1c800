// Stand-in for the MSA OAID SDK's interfaces (see MdidSdkHelper).
package com.bun.miitmdid.interfaces

interface IdSupplier {
    val oaid: String
}

interface IIdentifierListener {
    fun onSupport(supplier: IdSupplier)
}
