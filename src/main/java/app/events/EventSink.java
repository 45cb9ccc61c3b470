/*
 * Receives analytics events, each tagged with its origin, its name and a Bundle of parameters.
 */
package app.events;

import android.os.Bundle;

public interface EventSink {
    void logEvent(String origin, String name, Bundle params);
}
