/*
 * Single-method callback that receives a result and has no failure path.
 */
package app.optional.im;

public interface ResultCallback<T> {
    void onResult(T result);
}
