// Stand-in for the Flutter embedding's BinaryMessenger (not served here): method calls pass
// between native code and the Dart side as objects, not as encoded bytes.
package io.flutter.plugin.common

interface BinaryMessenger {
    /** Sets, or with null clears, the handler of the named channel. */
    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?)

    /** Hands a call from native code to the Dart side. */
    fun sendToDart(channel: String, call: MethodCall)
}
