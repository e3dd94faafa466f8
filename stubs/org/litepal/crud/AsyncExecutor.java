/*
 * Stand-in for LitePal's async executors (org.litepal.crud.async): the task starts on a background
 * thread when listen is called, and the callback gets its result on the main thread.
 */
package org.litepal.crud;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class AsyncExecutor<R> {

    public interface Callback<R> {
        void onFinish(R result);
    }

    private final Callable<R> task;

    AsyncExecutor(Callable<R> task) {
        this.task = task;
    }

    public void listen(final Callback<R> callback) {
        new Thread(() -> {
            final R result;
            try {
                result = task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(result));
            }
        }).start();
    }
}
