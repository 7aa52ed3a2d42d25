package app.optional.voice;

import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;

/**
 * What the voice manager reads from the service that drives it.
 */
public interface VoiceServiceBridge {
    VoiceMessageConfig getConfig();

    boolean isActive();
}
