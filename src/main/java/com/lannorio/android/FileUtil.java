/*
 * File helpers that find the image cache directory under the external files area, empty
 * directories recursively, test whether a path exists and read a stream into a string.
 */
package com.lannorio.android;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    static String getCachePath() {
        Activity activity = ActivityManager.getActivity();
        // Takes the parent of the external files directory and appends files/cache/. For example,
        // /a/b/files gives /a/b/files/cache/, and callers append file names after the trailing
        // slash.
        String files = activity.getExternalFilesDir(null).getParent() + "/files";
        return files + "/cache/";
    }

    static boolean clearDirectory(String directory) {
        // Deletes everything inside the directory but keeps the directory itself.
        return deleteRecursively(directory, false);
    }

    /**
     * Returns false if the path is missing, is not a directory, throws, or any deletion fails. It
     * stops at the first failure and leaves the remaining entries in place.
     */
    private static boolean deleteRecursively(String path, boolean removeSelf) {
        try {
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        if (!file.delete()) {
                            return false;
                        }
                    } else {
                        if (!deleteRecursively(file.getAbsolutePath(), true)) {
                            return false;
                        }
                    }
                }

                if (removeSelf && !dir.delete()) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isFileExist(String path) {
        File f = new File(path);
        return f.exists();
    }

    /**
     * Sizes the buffer from available() and fills it with one read, then decodes it with the
     * platform default charset. An IOException yields null.
     */
    public static String readToString(InputStream inputStream) {
        try {
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            return new String(buffer);
        } catch (IOException ignore) {
        }
        return null;
    }
}
