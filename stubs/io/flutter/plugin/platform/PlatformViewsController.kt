// Stand-in for the Flutter engine's platform views (not served here): a registry of factories
// by view type, through which the Dart side asks for views.
package io.flutter.plugin.platform

import android.content.Context

class PlatformViewsController(private val context: Context) {
    val registry = Registry()

    inner class Registry {
        private val factories = HashMap<String, PlatformViewFactory>()

        /** False when the type already has a factory. */
        fun registerViewFactory(viewType: String, factory: PlatformViewFactory): Boolean =
            factories.putIfAbsent(viewType, factory) == null

        /** Dart's request for a view; null for a type that no factory is registered for. */
        fun createForDart(viewType: String, viewId: Int, creationParams: Any?): PlatformView? =
            factories[viewType]?.create(context, viewId, creationParams)
    }
}
