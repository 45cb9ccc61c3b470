/*
 * Relays each analytics event to the given EventSink, adding the fixed string "clx" as first
 * argument and passing name and Bundle through unchanged.
 */
package app.analytics;

import android.os.Bundle;

import app.events.EventSink;

public class AnalyticsEventForwarder implements AnalyticsEventListener {
    public final EventSink logger;

    public AnalyticsEventForwarder(EventSink logger) {
        this.logger = logger;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        logger.logEvent("clx", name, params);
    }
}
