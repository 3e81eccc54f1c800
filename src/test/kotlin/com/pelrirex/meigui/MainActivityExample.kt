/*
 * Starts the app under Robolectric and prints, without asserting, its reply to each native method,
 * while a flutter_apns handler prints what the app sends to Dart.
 */
package com.pelrirex.meigui

import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Starts the app and plays Dart's part, as MainActivityTest does; see the README.
@RunWith(RobolectricTestRunner::class)
class MainActivityExample {
    @Test
    fun start() {
        val app = MainActivityTest()
        MethodChannel(app.dart, "flutter_apns").setMethodCallHandler { call, result ->
            println("Dart got ${call.method}: ${call.arguments}")
            result.success("received")
        }
        // The message is the JVM property message, which is null unless the run sets it.
        println(app.call("getNativeData", mapOf("message" to System.getProperty("message"))))
        for (method in listOf("getLocationInfo", "getDeviceIds", "getChannelName")) println(app.call(method))
    }
}
