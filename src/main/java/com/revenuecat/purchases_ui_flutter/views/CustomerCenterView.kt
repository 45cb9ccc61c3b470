/*
 * Builds a vertical layout once, at construction: a status line and a close button, with the
 * channel named after the view id. The status text is computed only then, so a later change in the
 * billing answer shows only in a new view.
 */
package com.revenuecat.purchases_ui_flutter.views

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.routing.R
import billing.BillingService
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * The customer center: what the billing service answers for this customer, and a close control
 * that tells Dart over the view's own channel until the view is disposed.
 */
class CustomerCenterView(
    context: Context,
    viewId: Int,
    messenger: BinaryMessenger,
    creationParams: Map<String, Any?>,
) : PlatformView {
    /**
     * Nullable so that dispose can drop it; after that, the click handler's ?. skips the send.
     */
    private var channel: MethodChannel? =
        MethodChannel(messenger, "com.revenuecat.purchases_ui_flutter/customer_center_view_$viewId")

    private val layout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply {
            // The active subscription is formatted into the active string, and a null answer from
            // the billing service picks the none string.
            text = BillingService.activeSubscription()
                ?.let { context.getString(R.string.customer_center_active, it) }
                ?: context.getString(R.string.customer_center_none)
        })
        addView(Button(context).apply {
            text = context.getString(R.string.customer_center_close)
            setOnClickListener { channel?.invokeMethod("onDismiss", null) }
        })
    }

    override fun getView(): View = layout

    override fun dispose() {
        channel = null
    }
}
