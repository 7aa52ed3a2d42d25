package app.optional.im;

/**
 * Work handed to TaskExecutor; subclasses narrow the return type.
 */
public abstract class BackgroundTask {
    public abstract Object run();
}
