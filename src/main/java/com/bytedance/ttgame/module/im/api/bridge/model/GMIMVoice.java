/*
 * Local voice file path and duration, set by constructVoiceMessageWithLocalPath.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

import androidx.annotation.Keep;

@Keep
public class GMIMVoice {
    public String localPath;
    public long duration;
}
