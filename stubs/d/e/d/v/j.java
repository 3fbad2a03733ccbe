// Stand-in for Firebase Remote Config (d.e.d.v.j): the active values, read by key; fetching goes
// through its fetch handler (q.l), which asks the stand-in server.
package d.e.d.v;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import d.e.d.v.q.l;

public class j {

    /** Runs the config's work on the calling thread: all of it is in memory here. */
    public final Executor b = Runnable::run;
    public final l f = new l();

    private final Map<String, String> active = new HashMap<>();

    /** Makes the last fetched values the active ones; false when none were fetched. */
    synchronized boolean activate() {
        Map<String, String> fetched = f.g.fetched();
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        return true;
    }

    /** Whether the active value is "true" (any case) or "1"; false when there is none. */
    public boolean a(String key) {
        String value = c(key).trim();
        // Only true and 1 count, while Firebase Remote Config also reads t, yes, y and on as true.
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    /** The active value, or 0 when there is none or it is not a number. */
    public long b(String key) {
        try {
            return Long.parseLong(c(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The active value, or "" when there is none. */
    public synchronized String c(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
