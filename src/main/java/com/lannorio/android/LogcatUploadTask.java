/*
 * Uploads a saved logcat file through CrashAgent with fixed upload names and metadata, and reports
 * the result to an UploadLogListener.
 */
package com.lannorio.android;

import com.lannorio.crash.CrashAgent;

final class LogcatUploadTask implements Runnable
{
    final String filePath;

    LogcatUploadTask(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void run() {
        CrashAgent.getInstance().uploadFileAtPath("logcat_file", "logcat", "{\"Upload\":\"log\"}", this.filePath,  new UploadLogListener(this));
    }
}
