// Stand-in for the vendor React-Native bridge service, where modules register their bridge APIs.
package com.bytedance.ttgame.module.rn.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;

public interface IRNService extends IModuleApi {
    void registerRNAPI(ICommonBridgeInterface api);
}
