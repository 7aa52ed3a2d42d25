// Stands in for the vendor HTTP client's response; an in-process server always answers 200.
package com.bytedance.retrofit2;

public class SsResponse<T> {
    private final T body;

    public SsResponse(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return true;
    }
}
