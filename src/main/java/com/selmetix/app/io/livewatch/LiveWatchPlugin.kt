package com.selmetix.app.io.livewatch

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * MethodChannel bridge through which Flutter starts and stops native live
 * watches.
 */
object LiveWatchPlugin {

    /**
     * Volatile so a write in register or unregister is seen by notifyEnded on the main thread.
     */
    @Volatile
    private var channel: MethodChannel? = null

    fun register(messenger: BinaryMessenger, context: Context) {
        // The application context is kept because this object outlives the activity that registers
        // it.
        val appContext = context.applicationContext
        val methodChannel = MethodChannel(messenger, "brizze/live_watch").also {
            it.setMethodCallHandler { call, result -> handleCall(appContext, call, result) }
        }
        // Each register replaces the stored reference, and later events go only to the newest
        // channel.
        channel = methodChannel
    }

    /** Drops the channel and its handler when the engine is cleaned up. */
    fun unregister() {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    /**
     * Tells Flutter that a watch was stopped from the native side.
     * Posted to the main handler because MethodChannel calls must happen
     * on the platform thread.
     */
    fun sendEnded(spotId: String, serverStopped: Boolean) {
        // The args are built on the caller's thread; only the invokeMethod call is posted.
        val args = buildStopArgs(spotId, serverStopped)
        mainHandler.post { notifyEnded(args) }
    }

    fun buildStopArgs(spotId: String, serverStopped: Boolean): Map<String, Any> =
        mapOf("spotId" to spotId, "serverStopped" to serverStopped)

    private fun notifyEnded(args: Map<String, Any?>) {
        // If the channel was unregistered before the posted runnable runs, the event is dropped.
        channel?.invokeMethod("onEnded", args)
    }

    /**
     * Lazy, so no Handler is created until the first sendEnded.
     */
    private val mainHandler by lazy { createMainHandler() }

    private fun createMainHandler(): Handler = Handler(Looper.getMainLooper())

    private fun handleCall(
        context: Context,
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        onMethodCall(context, call, result)
    }

    private fun onMethodCall(
        context: Context,
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val controller = LiveWatchController(context)
        try {
            // Any exception from parsing or the controller is returned to Dart as a
            // "live_watch_failed" error.
            when (call.method) {
                "start" -> {
                    val payload = parsePayload(call)
                    result.success(
                        controller.render(
                            payload,
                            LiveWatchController.LiveWatchAction.START,
                        ),
                    )
                }
                "activeSpotId" -> {
                    result.success(controller.activeSpotId())
                }
                "stop" -> {
                    controller.stop()
                    result.success(null)
                }
                "areEnabled" -> {
                    result.success(controller.areEnabled())
                }
                else -> result.notImplemented()
            }
        } catch (error: Exception) {
            Log.w("LiveWatch", "${call.method} failed", error)
            result.error("live_watch_failed", error.message, null)
        }
    }

    private fun parsePayload(call: MethodCall): LiveWatchPayload {
        // Accepts either a raw JSON string or a map holding "payloadJson", falling back to
        // "payload". For example {"payload": "{...}"} works, while a non-string value counts as
        // missing.
        val payloadJson = when (val arguments = call.arguments) {
            is String -> arguments
            is Map<*, *> -> (arguments["payloadJson"] ?: arguments["payload"]) as? String
            else -> null
        }
            ?: throw IllegalArgumentException("${call.method} needs the payload JSON")
        return LiveWatchPayload.fromJson(payloadJson)
    }
}
