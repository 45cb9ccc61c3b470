// Stand-in for the Flutter embedding's PlatformViewFactory (not served here); creation params
// arrive as objects, so the codec is only kept.
package io.flutter.plugin.platform

import android.content.Context
import g9.o_2

abstract class PlatformViewFactory(val createArgsCodec: o_2?) {
    abstract fun create(context: Context, viewId: Int, args: Any?): PlatformView
}
