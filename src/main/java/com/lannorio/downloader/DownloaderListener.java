/*
 * Callbacks keyed by URL for download start, pause, resume, progress and completion with a success
 * flag.
 */
package com.lannorio.downloader;

public interface DownloaderListener {

    void onDownloadStart(final String url);

    void onPause(final String url);

    void onResume(final String url);

    void onProgress(final String url);

    void onComplete(final boolean success, final String url);
}
