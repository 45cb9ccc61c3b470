package com.revenuecat.purchases_ui_flutter.views

import android.content.Context
import android.view.View
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

class CustomerCenterView(context: Context, viewId: Int, messenger: BinaryMessenger, creationParams: Map<String, Any?>) : PlatformView {
    override fun getView(): View? = TODO()

    override fun dispose(): Unit = TODO()
}
