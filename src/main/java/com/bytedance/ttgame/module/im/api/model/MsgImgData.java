/*
 * Uploaded image data with origin, preview and thumbnail URLs and sizes; IMMapUtil.convert copies
 * all of it except localPath into a GMIMImage.
 */
package com.bytedance.ttgame.module.im.api.model;

public class MsgImgData {
    public String originUrl;
    public String localPath;
    public String type;
    public String mimeType;
    public String md5;
    public String thumbUrl;
    public int thumbWidth;
    public int thumbHeight;
    public String previewUrl;
    public int previewWidth;
    public int previewHeight;
    public int imageWidth;
    public int imageHeight;
}
