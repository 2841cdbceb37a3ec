// Stand-in for the analytics wrapper (analytics.events.tracking.EventTracker) over the Flurry
// event agent; the project calls it by these names: trackEvent and logEvent log an event,
// flush, endTimedEvent and endEvent end a timed one.
package analytics.events.tracking;

import java.util.Map;

import com.flurry.android.FlurryAgent;

public class EventTracker {

    static boolean enabled = true;
    static int logLevel;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void trackEvent(String name, Map<String, String> params, boolean timed) {
        if (enabled) FlurryAgent.logEvent(name, params, timed);
    }

    public static void logEvent(String name, Map<String, String> params, boolean timed) {
        trackEvent(name, params, timed);
    }

    public static void flush(String name) {
        if (enabled) FlurryAgent.endTimedEvent(name);
    }

    public static void endTimedEvent(String name) {
        flush(name);
    }

    public static void endEvent(String name) {
        flush(name);
    }
}
