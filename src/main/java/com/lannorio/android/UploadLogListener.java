/*
 * Receives the logcat upload callback from CrashAgent and logs the reported file path under the
 * LogcatTool tag.
 */
package com.lannorio.android;

import com.lannorio.Logger.Logger;
import com.lannorio.channel.CrashListener;

class UploadLogListener implements CrashListener {
    final LogcatUploadTask uploadTask;

    UploadLogListener(LogcatUploadTask task) {
        this.uploadTask = task;
    }

    @Override
    public void onUploadFile(String filePath)
    {
        Logger.i(LogcatTool.TAG, filePath);
    }
}
