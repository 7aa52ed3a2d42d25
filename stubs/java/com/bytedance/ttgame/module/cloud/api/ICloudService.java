// Stands in for the vendor cloud-control module's service interface.
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ICloudService extends IModuleApi {
}
