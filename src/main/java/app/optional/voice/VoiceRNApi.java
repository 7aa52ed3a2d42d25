package app.optional.voice;

import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;

/**
 * The voice module's entry in the React-Native bridge; it serves no calls of its own.
 */
public class VoiceRNApi extends ICommonBridgeInterface {
    @Override
    public String getName() {
        return "VoiceRNApi";
    }
}
