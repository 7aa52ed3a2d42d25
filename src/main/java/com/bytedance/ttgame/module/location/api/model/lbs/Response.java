package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * Body of every location server answer; code 0 is success.
 */
public class Response<T> {
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "Response{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
