// Stand-in for the Keva key-value store's global setup.
package com.bytedance.keva;

import android.content.Context;

import java.util.concurrent.Executor;

public class KevaBuilder {
    private static final KevaBuilder INSTANCE = new KevaBuilder();
    Context context;
    Executor executor;

    public static KevaBuilder getInstance() {
        return INSTANCE;
    }

    public KevaBuilder setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public KevaBuilder setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }
}
