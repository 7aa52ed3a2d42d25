// Stand-in for the GSDK download module's service interface.
package com.bytedance.ttgame.module.download.api;

public interface IDownloadService {
    void startDownload(DownloadConfig config, IDownloadListener listener);

    void deleteDownload(String url);

    void resumeDownload(String url);

    void pauseDownload(String url);

    void setDownlodingTaskCountMax(int count);

    int getDownlodingTaskCountMax();

    void setThrottleNetSpeed(String url, long bytesPerSecond);
}
