package com.lannorio.android;

/**
 * Failures are reported with null paths, and with zero sizes for onPickOrigin.
 */
public interface ImagePickListener {
    /**
     * 在裁剪本地图片时使用该回调，返回裁剪后的大小图路径
     * @param bigImagePath
     * @param smallImagePath
     */
    void onPick(String bigImagePath, String smallImagePath);

    /**
     * 提供图片路径和图片长宽
     * @param imagePath imagePath
     * @param width width
     * @param height height
     */
    void onPickOrigin(String imagePath, int width, int height);
}
