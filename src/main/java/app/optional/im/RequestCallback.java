/*
 * Receives either a result or an IMError for one request.
 */
package app.optional.im;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailure(IMError error);
}
