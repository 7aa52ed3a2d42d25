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

    public int code() {
        return 200;
    }

    public Object errorBody() {
        return null;
    }

    public Raw raw() {
        return new Raw();
    }

    /** The HTTP status line of the answer. */
    public static class Raw {
        public String getReason() {
            return "OK";
        }
    }
}
