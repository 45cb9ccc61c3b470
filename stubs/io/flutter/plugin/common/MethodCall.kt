// Stand-in for the Flutter embedding's MethodCall (not served here).
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)
