// Stand-in for the vendor SDK's React Native service interface: keeps the bridges registered with it.
package com.bytedance.ttgame.module.rn.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;

import java.util.HashMap;

public interface IRNService extends IModuleApi {
    void registerRNAPI(ICommonBridgeInterface bridge);

    /** Plays the React Native side: calls method on the bridge named bridgeName. */
    void callBridge(String bridgeName, String method, HashMap params, IResultCallback callback);

    /** Where the registered bridges' events go. */
    void setEventListener(IResultCallback listener);
}
