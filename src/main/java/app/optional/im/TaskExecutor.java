package app.optional.im;

/**
 * Runs a task and hands its result to the callback, on the calling thread.
 */
public class TaskExecutor {
    @SuppressWarnings("unchecked")
    public static <T> void execute(BackgroundTask task, ResultCallback<T> callback) {
        Object result = task.run();
        if (callback != null) {
            callback.onResult((T) result);
        }
    }
}
