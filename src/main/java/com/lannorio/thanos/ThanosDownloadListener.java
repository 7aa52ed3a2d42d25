/*
 * Callbacks for download, hot-update and unzip progress, failures with a code, and the temporary
 * install path.
 */
package com.lannorio.thanos;

public interface ThanosDownloadListener {
    void onDownloadProgress(int progress);
    void onHotUpdateProgress(int progress);
    void onUnZipProgress(int progress);
    void onFailed(String code, String message);
    void onReadyToReplaceInstall(String tempPath);
}
