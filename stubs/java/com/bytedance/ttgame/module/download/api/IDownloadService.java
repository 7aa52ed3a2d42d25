// Stand-in for the GSDK download module's service interface.
package com.bytedance.ttgame.module.download.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IDownloadService extends IService {
    void startDownload(DownloadConfig config, IDownloadListener listener);

    void deleteDownload(String url);

    void resumeDownload(String url);

    void pauseDownload(String url);

    void setDownlodingTaskCountMax(int count);

    int getDownlodingTaskCountMax();

    void setThrottleNetSpeed(String url, long bytesPerSecond);
}
