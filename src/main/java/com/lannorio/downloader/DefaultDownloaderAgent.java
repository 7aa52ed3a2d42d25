/*
 * Fallback downloader used when no downloader class is configured or it fails to load: every
 * operation is ignored and no listener is ever called.
 */
package com.lannorio.downloader;

public class DefaultDownloaderAgent extends DownloaderAgent {
    @Override
    public void startDownload(String url, DownloaderListener listener) {
    }

    @Override
    public void startBatchDownload(String url, boolean showNotify, DownloaderListener listener) {
    }

    @Override
    public void pauseDownload(String url) {
    }

    @Override
    public void resumeDownload(String url) {
    }

    @Override
    public void stopDownload(String url) {
    }

    @Override
    public void stopAll() {
    }

    @Override
    public int getWorkerCount() {
        // Reports zero workers, since this agent never downloads anything.
        return 0;
    }

    @Override
    public void setWorkerCount(int count) {
    }

    @Override
    public void setThrottleNetSpeed(String url, long speed) {
    }
}
