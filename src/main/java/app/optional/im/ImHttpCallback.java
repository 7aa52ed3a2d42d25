/*
 * Receives an HTTP request's result code and its response body as a string.
 */
package app.optional.im;

public interface ImHttpCallback {
    void onResult(int code, String body);
}
