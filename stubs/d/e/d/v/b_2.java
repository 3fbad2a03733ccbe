// Stand-in for Firebase Remote Config's step after a fetch (d.e.d.v.b_2): the fetched values stay in
// the fetch handler's cache, and nothing is passed on.
package d.e.d.v;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class b_2 implements SuccessContinuation<Map<String, String>, Void> {

    public static final b_2 a = new b_2();

    @Override
    public Task<Void> then(Map<String, String> fetched) {
        return Tasks.forResult(null);
    }
}
