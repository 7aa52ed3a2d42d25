// Stand-in for the GSDK download module's listener.
package com.bytedance.ttgame.module.download.api;

public interface IDownloadListener {
    void onStart(DownloadStatusInfo info);

    void onProgress(DownloadStatusInfo info);

    void onSuccess(DownloadStatusInfo info);

    void onFailed(DownloadStatusInfo info);

    void onPause(DownloadStatusInfo info);

    void onDelete(DownloadStatusInfo info);
}
