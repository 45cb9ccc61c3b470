package com.revenuecat.purchases_ui_flutter.views

import android.content.Context
import g9.o_2
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class CustomerCenterViewFactory(
    private val messenger: BinaryMessenger
) : PlatformViewFactory(o_2.a_5) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        @Suppress("UNCHECKED_CAST")
        val creationParams = args as? Map<String, Any?> ?: emptyMap()

        return CustomerCenterView(
            context = context,
            viewId = viewId,
            messenger = messenger,
            creationParams = creationParams
        )
    }
}
