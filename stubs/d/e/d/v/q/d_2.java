// Stand-in for Firebase Remote Config's fetch step (d.e.d.v.q.d_2): asks the server through the
// fetch handler whatever the cache holds (see l: the interval is not enforced).
package d.e.d.v.q;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.Map;

public class d_2 implements Continuation<Map<String, String>, Task<Map<String, String>>> {

    private final l handler;

    public d_2(l handler, long minimumFetchIntervalInSeconds) {
        this.handler = handler;
    }

    @Override
    public Task<Map<String, String>> then(Task<Map<String, String>> cached) {
        return handler.fetch();
    }
}
