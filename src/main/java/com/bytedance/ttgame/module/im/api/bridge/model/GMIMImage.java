/*
 * Bridge-side image description that IMMapUtil.convert fills from MsgImgData, with origin, preview
 * and thumbnail URLs and sizes.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

import androidx.annotation.Keep;

@Keep
public class GMIMImage {
    public String originImageURL;
    public String originMD5;
    public String mimeType;
    public String imageFormat;
    public int imageWidth;
    public int imageHeight;
    public String previewImageURL;
    public int previewImageWidth;
    public int previewImageHeight;
    public String thumbImageURL;
    public int thumbImageWidth;
    public int thumbImageHeight;
}
