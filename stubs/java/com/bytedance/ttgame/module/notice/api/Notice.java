// Stand-in for the GSDK notice module's notice (serialised with Gson for the game).
package com.bytedance.ttgame.module.notice.api;

public class Notice {
    public final long id;
    public final String title;
    public final String content;
    public final String language;
    public final String scene;

    public Notice(long id, String title, String content, String language, String scene) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.language = language;
        this.scene = scene;
    }
}
