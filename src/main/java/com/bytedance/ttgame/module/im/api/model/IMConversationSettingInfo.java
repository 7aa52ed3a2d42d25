/*
 * Per-conversation mute flag with string extension values.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.Map;

public class IMConversationSettingInfo {
    public boolean mute;
    public Map<String, String> ext;
}
