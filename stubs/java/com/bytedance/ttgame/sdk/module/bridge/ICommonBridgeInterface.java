// Stand-in for the vendor SDK's React Native bridge base: a named bridge that serves calls and raises events to its host.
package com.bytedance.ttgame.sdk.module.bridge;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public abstract class ICommonBridgeInterface {
    /** The host's event sink, set by the React Native service when the bridge is registered. */
    public IResultCallback eventSink;

    public abstract String getName();

    public abstract void onBridgeCalled(String method, HashMap params, IResultCallback callback);

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Hands an event to the host as {"event": name, "params": params}. */
    protected void sendMessage(String event, HashMap params) {
        if (eventSink != null) {
            HashMap<String, Object> message = new HashMap<>();
            message.put("event", event);
            message.put("params", params);
            eventSink.onSuccess(message);
        }
    }
}
