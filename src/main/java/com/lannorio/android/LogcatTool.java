/*
 * Captures the device log to a file by running "logcat -f" as a child process, then stops it after
 * a delay by posting a LogcatOutputReader to a shared Handler. reportLogcat adds a second delayed
 * post that uploads the file. The current activity is held weakly and fetched again from
 * ActivityManager when it is missing. It supplies the package name used in the file name and the
 * context used to pick the directory.
 */
package com.lannorio.android;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.lannorio.Logger.Logger;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatTool
{
    public static final String TAG = "LogcatTool";

    /**
     * Created lazily by the first capture or report and then shared. A Handler built without a
     * Looper uses the creating thread's looper, so the delayed tasks run on that thread.
     */
    private static LogcatHandler handler;
    private static WeakReference<Activity> activityRef;
    private static final class LogcatHandler extends Handler {}

    private static String getLogFilePath(Context context, String fileName)
    {
        // Uses the app's external "logcat" directory while external storage is mounted, and the
        // internal files directory otherwise.
        String path = "mounted".equals(Environment.getExternalStorageState()) ?
                context.getExternalFilesDir("logcat").getAbsolutePath() : context.getFilesDir().getAbsolutePath();
        String filepath = path + File.separator + fileName;
        Logger.i(TAG, "filePath == " + filepath);
        return filepath;
    }

    public static void reportLogcat() {
        String logFilePath = saveLogcatToFile();
        if(LogcatTool.handler == null) {
            LogcatTool.handler = new LogcatHandler();
        }

        // The upload runs 7 s after the capture starts. That is 1 s after LogcatOutputReader has
        // stopped the process at the 6 s mark.
        LogcatTool.handler.postDelayed((new LogcatUploadTask(logFilePath)), 7*1000);
    }

    public static String saveLogcatToFile()
    {
        if(activityRef== null || activityRef.get() == null) {
            activityRef = new WeakReference<Activity>(ActivityManager.getActivity());
        }

        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String dataString = time.format(new Date(System.currentTimeMillis()));
        String fileName = "logcat_" + activityRef.get().getPackageName() + "_" + dataString + ".txt";

        File file = new File(getLogFilePath(activityRef.get(), fileName));
        // A file with the same name is removed first, so the capture starts from an empty file.
        if (file.exists()) {
            file.delete();
        }

        return saveLogcatToFile(fileName, 6*1000);
    }

    public static String saveLogcatToFile(String fileName, int milliSeconds)
    {
        if(activityRef == null || activityRef.get() == null) {
            activityRef = new WeakReference<Activity>(ActivityManager.getActivity());
        }

        if(LogcatTool.handler == null) {
            LogcatTool.handler = new LogcatHandler();
        }

        String logPath = getLogFilePath(activityRef.get(), fileName);
        Logger.d(TAG, "日志文件存储位置: " + logPath);
        try {
            String command = "logcat -f " + logPath;
            Process process = Runtime.getRuntime().exec(command);
            InputStream errorStream = process.getErrorStream();
            Logger.i(TAG, "开始记录日志! 执行指令: " + command);

            LogcatTool.handler.postDelayed(new LogcatOutputReader(errorStream, process), milliSeconds);
        }
        catch (Exception e) {
            Logger.e(TAG, e.toString());
        }

        return logPath;
    }
}
