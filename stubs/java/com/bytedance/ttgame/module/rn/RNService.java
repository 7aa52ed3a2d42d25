// Stand-in for the vendor SDK's React Native service: keeps the registered bridges and dispatches calls to them by name.
package com.bytedance.ttgame.module.rn;

import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RNService implements IRNService {
    private final Map<String, ICommonBridgeInterface> bridges = new ConcurrentHashMap<>();
    private IResultCallback eventListener;

    @Override
    public void registerRNAPI(ICommonBridgeInterface bridge) {
        bridge.eventSink = eventListener;
        bridges.put(bridge.getName(), bridge);
    }

    @Override
    public void callBridge(String bridgeName, String method, HashMap params, IResultCallback callback) {
        ICommonBridgeInterface bridge = bridges.get(bridgeName);
        if (bridge == null) {
            HashMap<String, Object> error = new HashMap<>();
            error.put("message", "no bridge " + bridgeName);
            callback.onFailed(error);
            return;
        }
        bridge.onBridgeCalled(method, params == null ? new HashMap() : params, callback);
    }

    @Override
    public void setEventListener(IResultCallback listener) {
        eventListener = listener;
        for (ICommonBridgeInterface bridge : bridges.values()) {
            bridge.eventSink = listener;
        }
    }
}
