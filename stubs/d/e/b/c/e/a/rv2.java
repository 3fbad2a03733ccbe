// Stand-in for the Google Play services helper (d.e.b.c.e.a.rv2) that runs a call as a Task.
package d.e.b.c.e.a;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class rv2 {

    public static <T> Task<T> b(Executor executor, Callable<T> callable) {
        return Tasks.call(executor, callable);
    }
}
