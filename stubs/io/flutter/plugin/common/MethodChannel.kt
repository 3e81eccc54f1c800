// Stand-in for Flutter's method channels: a call passes as objects, in this process, to the handler
// set for its channel's name.
package io.flutter.plugin.common

open class BinaryMessenger {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()
}

class MethodCall(val method: String, val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String) = (arguments as Map<*, *>?)?.get(key) as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.handlers.set(name, handler)

    fun invokeMethod(method: String, arguments: Any?, callback: Result) =
        messenger.handlers[name]?.onMethodCall(MethodCall(method, arguments), callback) ?: callback.notImplemented()
}
