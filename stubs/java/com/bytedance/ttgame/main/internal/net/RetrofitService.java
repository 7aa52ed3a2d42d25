// Stands in for the vendor network module: every base URL reaches the in-process servers.
package com.bytedance.ttgame.main.internal.net;

public class RetrofitService implements IRetrofitService {
    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        return new IRetrofit();
    }
}
