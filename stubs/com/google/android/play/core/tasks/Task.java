// Stand-in for Play Core's tasks.Task: here every task has finished with a result when it is
// handed out.
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class Task<ResultT> {

    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    /** The listener gets the result through the executor. */
    public Task<ResultT> addOnSuccessListener(Executor executor,
                                              OnSuccessListener<? super ResultT> listener) {
        executor.execute(() -> listener.onSuccess(result));
        return this;
    }
}
