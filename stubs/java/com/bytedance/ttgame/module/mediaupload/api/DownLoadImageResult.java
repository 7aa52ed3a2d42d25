// Stand-in for the GSDK media-upload module's image fetch result (the local file).
package com.bytedance.ttgame.module.mediaupload.api;

public class DownLoadImageResult {
    private final String url;

    public DownLoadImageResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
