/*
 * Core conversation details: name, owner id, description, icon, notice and string extras.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.Map;

public class IMConversationCoreInfo {
    public String conversationId;
    public String name;
    public long owner;
    public String desc;
    public String icon;
    public String notice;
    public Map<String, String> ext;
}
