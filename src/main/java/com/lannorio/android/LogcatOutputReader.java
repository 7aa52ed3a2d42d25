/*
 * Ends a logcat capture. When run, it reads whatever the capture process has written to its error
 * stream, logs that text as an error, destroys the process and logs whether the capture succeeded.
 */
package com.lannorio.android;

import com.lannorio.Logger.Logger;

import java.io.IOException;
import java.io.InputStream;

final class LogcatOutputReader implements Runnable
{
    final InputStream errorStream;
    final Process process;

    LogcatOutputReader(InputStream errorStream, Process process) {
        this.errorStream = errorStream;
        this.process = process;
    }

    @Override
    public void run()
    {
        boolean is_success = true;

        byte[] buffer = null;
        try {
            // Reads only the bytes already available, so this call does not wait for more output.
            int len = errorStream.available();
            buffer = new byte[len];
            errorStream.read(buffer);
            errorStream.close();
        }
        catch (IOException e) {
            Logger.e(LogcatTool.TAG, e.toString());
            is_success = false;
        }

        String msg = null;
        if (buffer != null) {
            msg = new String(buffer);
        }

        // Any error-stream text marks the capture as failed, even when no IOException occurred.
        if (msg != null && !msg.isEmpty()) {
            Logger.e(LogcatTool.TAG, msg);
            is_success = false;
        }

        process.destroy();
        Logger.i(LogcatTool.TAG, is_success ? "记录日志完成!" : "日志记录失败!");
    }
}
