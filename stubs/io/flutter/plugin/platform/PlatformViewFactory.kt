// Stand-in for the Flutter embedding's PlatformViewFactory (not served here); creation params
// arrive as objects, so the codec is only kept.
package io.flutter.plugin.platform

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec

abstract class PlatformViewFactory(val createArgsCodec: StandardMessageCodec?) {
    abstract fun create(context: Context, viewId: Int, args: Any?): PlatformView
}
