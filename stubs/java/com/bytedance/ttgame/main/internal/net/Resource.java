// Stands in for the vendor network library's loading/success/error state.
package com.bytedance.ttgame.main.internal.net;

public class Resource<T> {
    public enum Status { LOADING, SUCCESS, ERROR }

    public final Status status;
    public final T data;
    public final String message;
    public final String logId;

    public Resource(Status status, T data, String message, String logId) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.logId = logId;
    }
}
