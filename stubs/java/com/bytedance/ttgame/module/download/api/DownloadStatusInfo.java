// Stand-in for the GSDK download module's status of one download.
package com.bytedance.ttgame.module.download.api;

public class DownloadStatusInfo {
    public static final int RUNNING = 1, PAUSED = 2, SUCCESS = 3, FAILED = 4, DELETED = 5;
    private final int status;
    private final long downloadedSize;
    private final long totalSize;
    private final int errorCode;
    private final String errorMsg;

    public DownloadStatusInfo(int status, long downloadedSize, long totalSize, int errorCode, String errorMsg) {
        this.status = status;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public float getProgress() {
        return totalSize > 0 ? (float) downloadedSize / totalSize : 0f;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
