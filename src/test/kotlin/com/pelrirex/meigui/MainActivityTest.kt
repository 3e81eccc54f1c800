/*
 * Drives MainActivity's native channel as Dart would: call invokes a method, waits for the threads
 * it started and for the main looper, and returns the reply; each test fakes one input and checks
 * one method.
 */
package com.pelrirex.meigui

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup runs onCreate, so flutterEngine is already set when dart reads it.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Handlers are kept per channel name on this messenger.
     */
    val dart = activity.flutterEngine!!.dartExecutor

    // Dart's call: its reply, once the threads it started have ended and the main looper has run.
    fun call(method: String, arguments: Any? = null): Any? {
        var reply: Any? = null
        // Threads alive beforehand, so that only the new ones are joined.
        val before = Thread.getAllStackTraces().keys
        MethodChannel(dart, "com.pelrirex.meigui/native").invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
            override fun notImplemented() { reply = "notImplemented" }
        })
        (Thread.getAllStackTraces().keys - before).forEach { it.join(5000) }
        // Runs the tasks queued on the main looper before reply is read.
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    @Test
    fun payingNeedsAnOrder() {
        // A null message logs nothing under pay; an order message logs SDK_PAY_FLAG once.
        assertEquals("This is native data from Android", call("getNativeData", mapOf("message" to null)))
        assertEquals(0, ShadowLog.getLogsForTag("pay").size)
        assertEquals("This is native data from Android", call("getNativeData", mapOf("message" to "order")))
        assertEquals(listOf("SDK_PAY_FLAG"), ShadowLog.getLogsForTag("pay").map { it.msg })
    }

    @Test
    fun locationIsTheMostPreciseFix() {
        assertEquals("{}", call("getLocationInfo"))
        val locations = shadowOf(activity.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled("network", true)
        fun fix(provider: String, accuracy: Float) = locations.setLastKnownLocation(provider, Location(provider).apply {
            this.accuracy = accuracy
            // Coordinates follow accuracy, so the reply names the winning fix: gps at 12 gives 112
            // and 32, beating network at 45.
            longitude = accuracy + 100.0
            latitude = accuracy + 20.0
        })
        fix("gps", 12f)
        fix("network", 45f)
        assertEquals("{\"longitude\":112,\"latitude\":32}", call("getLocationInfo"))
        // Network at 5 now beats gps at 12, giving 105 and 25.
        fix("network", 5f)
        assertEquals("{\"longitude\":105,\"latitude\":25}", call("getLocationInfo"))
    }

    @Test
    fun deviceIdsBringOneOaidToDart() {
        val oaids = ArrayList<Any?>()
        MethodChannel(dart, "flutter_apns").setMethodCallHandler { call, result ->
            if (call.method == "getOaidData") oaids.add(call.arguments)
            result.success(null)
        }
        assertEquals("ok", call("getDeviceIds"))
        assertEquals("ok", call("getDeviceIds"))
        // Both calls send the same non-empty OAID, one per call.
        assertTrue((oaids[0] as String).isNotEmpty())
        assertEquals(listOf(oaids[0], oaids[0]), oaids)
    }

    @Test
    fun channelIsTheApkComment() {
        // With no comment in the installed APK, the channel is official.
        assertEquals("official", call("getChannelName"))
        val apk = File.createTempFile("channel", ".apk").apply { deleteOnExit() }
        // ChannelReaderUtil reads only the zip comment, so an empty zip that has one will do.
        ZipOutputStream(apk.outputStream()).use { it.setComment("huawei") }
        activity.applicationInfo.sourceDir = apk.path
        assertEquals("huawei", call("getChannelName"))
    }

    @Test
    fun otherMethodsAreNotImplemented() = assertEquals("notImplemented", call("getBatteryLevel"))
}
