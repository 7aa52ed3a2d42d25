/*
 * Mutable record of one download job's sizes, counts, progress and notification settings, kept in
 * public fields that callers update directly.
 */
package com.lannorio.downloader;

public class DownloaderTask {
    ///下载器ID
    public int uuid = -1;
    ///下载状态
    public int status = -1;
    ///总大小
    public long totalSize = 0L;
    ///已下载的大小
    public long downloadedSize = 0L;
    ///资源数量
    public int urlCount = 0;
    ///已下载的资源数量
    public int downloadedUrlCount = 0;
    ///下载进度
    public float progress = 0.f;
    ///通知ID
    public int notifyId = -1;
    ///是否显示通知条
    public boolean showNotify = false;

    /**
     * Starts with status and notifyId at -1 and nothing downloaded; downloadedUrlCount keeps its
     * initial 0 from the field declaration.
     */
    public DownloaderTask(int uuid, long totalSize, int urlCount, boolean showNotify) {
        this.uuid = uuid;
        this.status = -1;
        this.totalSize = totalSize;
        this.downloadedSize = 0;
        this.progress = 0.f;
        this.notifyId = -1;
        this.urlCount = urlCount;
        this.showNotify = showNotify;
    }

    public void setNotifyId(int id) {
        this.notifyId = id;
    }
}
