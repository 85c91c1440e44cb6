// Stand-in for Flutter's embedding: the messenger plays the Dart side and keeps what is sent to it.
package io.flutter.plugin.common

class BinaryMessenger {
    val sentToDart = mutableListOf<Triple<String, String, Any?>>()
    val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()

    fun callFromDart(channel: String, method: String) =
        handlers[channel]?.onMethodCall(MethodCall(method), object : MethodChannel.Result {})
}

class MethodCall(val method: String)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /**
     * Flutter's Result also declares error and notImplemented, all abstract.
     */
    interface Result { fun success(result: Any?) {} }

    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.handlers[name] = handler
    }

    fun invokeMethod(method: String, arguments: Any?) {
        // Records the call rather than encoding and sending it to Dart.
        messenger.sentToDart += Triple(name, method, arguments)
    }
}
