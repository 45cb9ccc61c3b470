// Stand-in for the Flutter embedding's PlatformView (not served here).
package io.flutter.plugin.platform

import android.view.View

interface PlatformView {
    fun getView(): View?

    fun dispose()
}
