// Stand-in for the vendor cloud-control service.
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ICloudService extends IModuleApi {
    boolean isRequestSuccess();

    boolean fetchValue(String key);
}
