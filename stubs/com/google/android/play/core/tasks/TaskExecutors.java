// Stand-in for Play Core's tasks.TaskExecutors: where task listeners run.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    /** Posts to the main thread's looper. */
    public static final Executor MAIN_THREAD =
            command -> new Handler(Looper.getMainLooper()).post(command);

    private TaskExecutors() {
    }
}
