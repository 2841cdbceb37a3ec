// Stand-in for the analytics event agent called under its obfuscated name b.d.a.b_2: i(name,
// params, timed) logs an event, e(name) ends a timed one, and the builder c_2 starts the agent
// with an api key (a(Context, key)); d, b and c are its log, crash-report and session settings.
// It records what it is given and sends nothing.
package b.d.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class b_2 {

    public static String apiKey;
    /** Logged events as "name params", in order. */
    public static final List<String> events = new ArrayList<>();
    public static final Set<String> openTimedEvents = new HashSet<>();

    public static synchronized void i(String name, Map<String, String> params, boolean timed) {
        events.add(name + " " + params);
        if (timed) openTimedEvents.add(name);
    }

    public static synchronized void e(String name) {
        openTimedEvents.remove(name);
    }

    public static class c_2 {
        boolean logEnabled;
        boolean captureUncaughtExceptions;
        long continueSessionMillis;

        public c_2 d(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public c_2 b(boolean capture) {
            captureUncaughtExceptions = capture;
            return this;
        }

        public c_2 c(long millis) {
            continueSessionMillis = millis;
            return this;
        }

        public void a(Context context, String key) {
            apiKey = key;
        }
    }
}
