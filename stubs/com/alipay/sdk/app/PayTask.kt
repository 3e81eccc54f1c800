// Stand-in for Alipay's PayTask, a billing service: it always answers unpaid, 6001 (cancelled).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    fun payV2(orderInfo: String, showPayLoading: Boolean) =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户中途取消")
}
