// Stands in for the vendor network library's raw answer.
package com.bytedance.ttgame.main.internal.net;

public class ApiResponse<T> {
    public final T body;
    public final String errorMessage;
    public final String logId;

    public ApiResponse(T body, String errorMessage, String logId) {
        this.body = body;
        this.errorMessage = errorMessage;
        this.logId = logId;
    }

    public boolean isSuccessful() {
        return errorMessage == null;
    }
}
