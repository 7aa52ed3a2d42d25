// Stands in for the vendor HTTP client's call: the answer comes from an in-process server and is delivered on the main looper.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class Call<T> {
    private final Callable<T> server;

    public Call(Callable<T> server) {
        this.server = server;
    }

    public void enqueue(Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            T body;
            try {
                body = server.call();
            } catch (Exception e) {
                callback.onFailure(this, e);
                return;
            }
            callback.onResponse(this, new SsResponse<>(body));
        });
    }
}
