// Stands in for the vendor network module's service interface.
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IRetrofitService extends IModuleApi {
    IRetrofit createNewRetrofit(String baseUrl);
}
