// Stand-in for the Flutter embedding's standard message codec (not served here): the stand-in
// messenger passes objects, so nothing is encoded and only the shared instance is named.
package io.flutter.plugin.common

class StandardMessageCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}
