// Stand-in for the GSDK notice module's response wrapper.
package com.bytedance.ttgame.module.notice.api;

public class ResponseData<T> {
    private final int code;
    private final T data;

    public ResponseData(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
