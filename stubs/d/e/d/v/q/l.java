// Stand-in for Firebase Remote Config's fetch handler (d.e.d.v.q.l) and the config server behind
// it: the "server" holds the values a test publishes; a fetch answers them, or fails as when
// offline while none are published. Every fetch reaches the server: the minimum interval between
// fetches is kept (i.c) but not enforced.
package d.e.d.v.q;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class l {

    /** The default minimum fetch interval: 12 hours, in seconds. */
    public static final long a = 43200L;

    private static final Map<String, String> published = new HashMap<>();

    /** Runs the handler's work on the calling thread: all of it is in memory here. */
    public final Executor e = Runnable::run;
    /** The last fetched values. */
    public final Cache g = new Cache();
    /** The fetch settings. */
    public final Metadata i = new Metadata();

    /**
     * For tests only, the server side: replaces the published values (each kept as its text, as
     * the real server does). An empty map leaves nothing published.
     */
    public static void publish(Map<String, ?> values) {
        synchronized (published) {
            published.clear();
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                published.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    /** Asks the server: its values, kept in the cache, or an IOException while none are published. */
    Task<Map<String, String>> fetch() {
        synchronized (published) {
            if (published.isEmpty()) {
                return Tasks.forException(new IOException("The config server cannot be reached."));
            }
            g.fetched = new HashMap<>(published);
            return Tasks.forResult(g.fetched);
        }
    }

    public static class Cache {

        private volatile Map<String, String> fetched;

        /** The last fetched values, or null before the first fetch. */
        public Task<Map<String, String>> b() {
            return Tasks.forResult(fetched);
        }

        public Map<String, String> fetched() {
            return fetched;
        }
    }

    public static class Metadata {

        public final Bundle c = new Bundle();
    }
}
