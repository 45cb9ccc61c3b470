/*
 * Callback contract that receives one analytics event as a name plus its parameter Bundle.
 */
package app.analytics;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void logEvent(String name, Bundle params);
}
