package app.routing

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Singleton MethodChannel bridge that lets Flutter tell native Android which
 * chat is currently on-screen.
 */
object ActiveChatChannel {
    /** Latest chat id reported by Flutter. `null` when the reported value is not a string. */
    var activeChatId: String? = null
        private set

    private var channel: MethodChannel? = null

    fun register(messenger: BinaryMessenger) {
        val ch = MethodChannel(messenger, "brizze/active_chat")
        ch.setMethodCallHandler { call, result ->
            when (call.method) {
                "setActiveChatId" -> {
                    // A non-string argument, including null, clears the stored id instead of
                    // keeping the previous one.
                    activeChatId = call.arguments as? String
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        }
        // Kept only so unregister can detach this handler.
        channel = ch
    }

    fun unregister() {
        // activeChatId keeps its last value after unregistering.
        channel?.setMethodCallHandler(null)
        channel = null
    }
}
