/*
 * User nickname, portrait and extra info, exposed as public fields and as getters whose names keep
 * the underscores.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMBasicUserInfo {
    public String nick_name;
    public String portrait;
    public String basic_ext_info;

    public String getNick_name() {
        return nick_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getBasic_ext_info() {
        return basic_ext_info;
    }
}
