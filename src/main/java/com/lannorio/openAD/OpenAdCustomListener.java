/*
 * Callback set an ad agent reports through: load and cache results, the show, skip, completion and
 * close of reward videos, reward verification, bar clicks, and the progress of downloads and
 * installs started from an ad.
 */
package com.lannorio.openAD;

/**
 * Most callbacks start with an int code followed by a message. The download callbacks pass byte
 * counts as Strings, so receivers must parse them.
 */
public interface OpenAdCustomListener {

    /**
     * 点击跳过
     */
    void onSkippedVideo(int code,String msg);

    /**
     * 播放完成
     */
    void onVideoCompleted(int code,String msg);

    /**
     * 播放视频错误
     */
    void onVideoError(int code,String msg,String extInfo);

    /**
     * 加载广告失败
     */
    void onLoadVideoError(int code,String msg,String extInfo);

    /**
     * 正在下载中
     */
    void onDownloadActive(String totalBytes,String currBytes);

    /**
     * 下载失败，下载错误
     */
    void onDownloadFailed(int code,String totalBytes,String fileName);

    /**
     * 暂停下载
     */
    void onDownloadPaused(String totalBytes,String fileName);

    /**
     * 下载完成
     */
    void onDownloadFinished(String totalBytes,String fileName);

    /**
     * 安装完成
     */
    void onInstalled(String packageName, String appName);

    /**
     * 广告视频条点击
     */
    void onAdVideoBarClick(int code, String msg);

    /**
     * 奖励验证
     */
    void onRewardVerify(int code,String parms);

    /**
     * 数据加载成功
     */
    void onRewardVideoLoad(int code,String msg);

    /**
     * 缓存成功
     */
    void onRewardVideoCached(int code,String msg);

    /**
     * 广告激励视频展示
     */
    void onAdShow(int code,String msg);

   /** 关闭
     *
     */
    void onAdClose(int code,String msg);

    void onIdle(int code,String msg);

}
