// Stands in for the vendor HTTP client: create() hands back the in-process server registered for the API in META-INF/services.
package com.bytedance.ttgame.main.internal.net;

import java.util.ServiceLoader;

public class IRetrofit {
    public <T> T create(Class<T> api) {
        for (T server : ServiceLoader.load(api, api.getClassLoader())) {
            return server;
        }
        throw new IllegalStateException("no server for " + api.getName());
    }

    public static class Builder {
        public Builder client(IRetrofit client) {
            return this;
        }

        public IRetrofit build() {
            return new IRetrofit();
        }
    }
}
