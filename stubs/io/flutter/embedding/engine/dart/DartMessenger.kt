// Stand-in for the messenger of the Flutter engine (not served here), with the Dart side played
// by callFromDart and sentToDart.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DartMessenger : BinaryMessenger {
    /** What Dart receives back: a value, an error, or not implemented. */
    data class Reply(val value: Any?, val errorCode: String? = null, val errorMessage: String? = null, val notImplemented: Boolean = false)

    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** Each call native code made to Dart, with its channel, in order. */
    val sentToDart = mutableListOf<Pair<String, MethodCall>>()

    override fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun sendToDart(channel: String, call: MethodCall) {
        sentToDart += channel to call
    }

    /** Sends a call from Dart to the channel's handler; null when no handler is set or none replied. */
    fun callFromDart(channel: String, method: String, arguments: Any?): Reply? {
        val handler = handlers[channel] ?: return null
        var reply: Reply? = null
        handler.onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = Reply(result) }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                reply = Reply(errorDetails, errorCode, errorMessage)
            }

            override fun notImplemented() { reply = Reply(null, notImplemented = true) }
        })
        // Read at once: a handler answering later leaves null here, while Flutter would pass that
        // later answer to Dart.
        return reply
    }
}
