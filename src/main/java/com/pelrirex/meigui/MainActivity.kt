/*
 * Bridges a Flutter UI to native Android services over a method channel: Dart calls are dispatched
 * in onCreate to an Alipay payment run on a background thread, a last-known location returned as
 * JSON, an OAID lookup and the packaged channel name. Payment results come back through mHandler,
 * which only logs them. Device ids arrive later through onIdsValid, which posts to the main looper
 * and pushes the OAID to Dart on a second channel named "flutter_apns". onCreate loads the native
 * library before constructing DemoHelper.
 */
package com.pelrirex.meigui

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.alipay.sdk.app.PayTask
import com.tencent.vasdolly.helper.ChannelReaderUtil

import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

class MainActivity : FlutterActivity() {
    private val CHANNEL = "com.pelrirex.meigui/native"
    //打开支付宝的值
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    private var mOaidHelper: DemoHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        System.loadLibrary("msaoaidsec")
        //初始化OAID
        mOaidHelper = DemoHelper(this)

        // Registered after super.onCreate; flutterEngine!! throws if no engine is attached at this
        // point.
        MethodChannel(flutterEngine!!.dartExecutor, CHANNEL).setMethodCallHandler {
                call, result ->
            if (call.method == "getNativeData") {
                // 获取 Flutter 传递的参数
                val message = call.argument<String>("message")
                // A null message skips the payment, but the call still replies with success.
                message?.let { onAliPay(it) }
                result.success("This is native data from Android")
            } else if (call.method == "getLocationInfo") {
                result.success(getLocationInfo())
            } else if (call.method == "getDeviceIds") {
                // Replies "ok" at once; the ids themselves reach Dart later through onIdsValid.
                getDeviceIds()
                result.success("ok")
            } else if (call.method == "getChannelName") {
                result.success(getChannelName())
            } else {
                result.notImplemented()
            }
        }
    }

    /* 调起支付宝APP支付。
    * 必须异步调用。
    * @param orderInfo 订单信息
    */
    private fun onAliPay(orderInfo: String) {
        // payV2 blocks until the payment finishes, so it runs on a new thread, and its result is
        // handed to mHandler as a Message tagged SDK_PAY_FLAG.
        val alipayRunnable = Runnable {
            val payTask = PayTask(this)

            val result = payTask.payV2(orderInfo, true);

            val msg = Message().apply {
                what = SDK_PAY_FLAG
                obj = result
            }
            mHandler.sendMessage(msg)
        }

        Thread(alipayRunnable).start()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity;
     * messages with any other what value are ignored.
     */
    private val mHandler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    Log.i("pay","SDK_PAY_FLAG")
                }
                SDK_AUTH_FLAG -> {
                    Log.i("pay","SDK_AUTH_FLAG")
                }
            }
        }
    }

    private fun getLocationInfo(): String {
        Log.i("location", "getLocationInfo===1=1==22=" )
        //获取地理位置管理器
        val locationManager: LocationManager =
                getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //获取所有可用的位置提供器
        val providers: List<String> = locationManager.getProviders(true)
        // Keeps the fix with the smallest accuracy radius, e.g. gps at 12 m and network at 30 m
        // yields gps; providers with no cached fix are skipped.
        var location: Location? = null
        for (p: String in providers) {
            val l: Location? = locationManager.getLastKnownLocation(p)
            if (l != null) {
                Log.i("location", p + " 精度为：" + l.accuracy)
                if (location == null || l.accuracy < location.accuracy) {
                    //椐将Location初始化为当前返回的位置
                    location = l
                }
            }
            if (l == null) {
                Log.i("location", p + " 获取到的位置为null")
            }
        }
        if (location != null) {
            Log.i(
                "location", "精度最高的获取方式：" + location.provider + " 经度：" + location.longitude + "  纬度：" + location.latitude
            )
            return JSONObject().apply {
                put("longitude", location.longitude)
                put("latitude", location.latitude)
            }.toString()
        }
        // Returned when no enabled provider has a cached fix, giving Dart an empty JSON object.
        return "{}"
    }

    //获取IDS
    private fun getDeviceIds() {
        mOaidHelper?.getDeviceIds(this)
    }

    //获取渠道号
    private fun getChannelName(): String {
       // Falls back to "official" when no channel can be read.
       return ChannelReaderUtil.getChannel(applicationContext)?: "official"
    }

    private val handler = Handler(Looper.getMainLooper())

    fun onIdsValid(oaid:String) {
        Log.i("oaid", "oaid="+oaid )
        // A new channel object is built on each call; invokeMethod is posted to the main looper
        // because Flutter platform channel calls must run on the main thread.
        val flutterChannel = MethodChannel(flutterEngine!!.dartExecutor.binaryMessenger, "flutter_apns")
        handler.post {
            // 该处执行你要在主线程执行的代码
            flutterChannel.invokeMethod("getOaidData",oaid,  object : MethodChannel.Result {
                override fun success(result: Any?) {
                    println("Flutter 返回的数据: $result")
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    println("调用 Flutter 失败: $errorCode, $errorMessage")
                }

                override fun notImplemented() {
                    println("方法未实现")
                }
            })
        }
    }

}
