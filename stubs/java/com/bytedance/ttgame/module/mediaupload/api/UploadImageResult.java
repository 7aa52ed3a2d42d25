// Stand-in for the GSDK media-upload module's upload result (a Kotlin data class: uri, url, passed the image check).
package com.bytedance.ttgame.module.mediaupload.api;

public class UploadImageResult {
    private final String uri;
    private final String url;
    private final boolean isImage;

    public UploadImageResult(String uri, String url, boolean isImage) {
        this.uri = uri;
        this.url = url;
        this.isImage = isImage;
    }

    public String component1() {
        return uri;
    }

    public String component2() {
        return url;
    }

    public boolean component3() {
        return isImage;
    }

    @Override
    public String toString() {
        return "UploadImageResult(uri=" + uri + ", url=" + url + ", isImage=" + isImage + ")";
    }
}
