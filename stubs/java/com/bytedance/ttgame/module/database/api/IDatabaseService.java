// Stands in for the vendor database module's service interface.
package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IDatabaseService extends IModuleApi {
    UserInfoDao getUserInfoDao();
}
