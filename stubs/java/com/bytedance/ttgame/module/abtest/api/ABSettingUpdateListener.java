// Stand-in for the vendor AB test update listener.
package com.bytedance.ttgame.module.abtest.api;

public interface ABSettingUpdateListener {
    void onSettingUpdate();
}
