// Stand-in for the GSDK push module's push payload.
package com.bytedance.ttgame.module.push.api;

public class PushInfo {
    public final String openUrl;
    public final String ext;

    public PushInfo(String openUrl, String ext) {
        this.openUrl = openUrl;
        this.ext = ext;
    }
}
