/*
 * Runs a Callable on a given executor and stores its value or thrown error once. continueWith
 * returns a new TaskRunner whose work is submitted to its own executor when this task finishes,
 * and that work receives the finished task. finish starts the queued continuations on the thread
 * that completed the callable, so each continuation's executor decides where its code runs. A
 * continuation that throws leaves its own task with that fault, and isCancelled is true only when
 * the fault is a CancellationException.
 */
package video.wrapper_vesdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A result computed on an executor, with continuations run on their own executor once it is done.
 * isCompleted means finished without a fault.
 */
public class TaskRunner<T> {
    public static final Executor BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Posts each command to the main looper, so continuations given this executor run on the UI
     * thread.
     */
    public static final Executor UI_THREAD_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public interface TaskContinuation<T, R> {
        R onComplete(TaskRunner<T> task);
    }

    private boolean done;
    private T result;
    private Throwable fault;
    private final List<Runnable> continuations = new ArrayList<>();

    public static <T> TaskRunner<T> call(Callable<T> callable, Executor executor) {
        TaskRunner<T> task = new TaskRunner<>();
        task.runOn(callable, executor);
        return task;
    }

    public <R> TaskRunner<R> continueWith(final TaskContinuation<T, R> continuation, final Executor executor) {
        final TaskRunner<T> self = this;
        final TaskRunner<R> next = new TaskRunner<>();
        Runnable start = new Runnable() {
            @Override
            public void run() {
                next.runOn(new Callable<R>() {
                    @Override
                    public R call() {
                        return continuation.onComplete(self);
                    }
                }, executor);
            }
        };
        // Checking done and queueing under the lock means finish cannot complete between the check
        // and the add. A task that is already done starts its continuation straight away on the
        // caller's thread.
        synchronized (this) {
            if (!done) {
                continuations.add(start);
                return next;
            }
        }
        start.run();
        return next;
    }

    private void runOn(final Callable<T> callable, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    finish(callable.call(), null);
                } catch (Throwable e) {
                    finish(null, e);
                }
            }
        });
    }

    private void finish(T value, Throwable error) {
        List<Runnable> pending;
        synchronized (this) {
            result = value;
            fault = error;
            done = true;
            // The queue is copied and cleared under the lock, then run outside it, so
            // continuations do not run while this task's monitor is held.
            pending = new ArrayList<>(continuations);
            continuations.clear();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }

    public synchronized boolean isCompleted() {
        return done && fault == null;
    }

    public synchronized boolean isCancelled() {
        return fault instanceof CancellationException;
    }

    public synchronized T getResult() {
        return result;
    }
}
