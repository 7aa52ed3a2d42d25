package app.optional.voice;

import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;

import java.util.HashMap;

/**
 * The voice module's entry in the React-Native bridge; it serves no calls of its own.
 */
public class VoiceRNApi extends ICommonBridgeInterface {
    @Override
    public String getName() {
        return "VoiceRNApi";
    }

    @Override
    public void onBridgeCalled(String method, HashMap params, IResultCallback callback) {
    }
}
