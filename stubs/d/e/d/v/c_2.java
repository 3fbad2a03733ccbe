// Stand-in for Firebase Remote Config's activation step (d.e.d.v.c_2): the fetched values become
// the active ones.
package d.e.d.v;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class c_2 implements SuccessContinuation<Void, Boolean> {

    private final j config;

    public c_2(j config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(Void unused) {
        return Tasks.forResult(config.activate());
    }
}
