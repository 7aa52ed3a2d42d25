package app.optional.voice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where voice files live: both names sit in the store's cache directory, which VoiceFileCache
 * clears of expired files. The voice file holds a downloaded or uploaded voice under its key; the
 * alt file holds a local recording under its local name.
 */
public class VoiceFileUtils {

    public static String getCacheDirectory(String storePath) {
        return new File(storePath, "cache").getPath();
    }

    public static File getVoiceFile(String storePath, String voiceName) {
        return new File(getCacheDirectory(storePath), voiceName);
    }

    public static File getAltVoiceFile(String storePath, String voiceName) {
        return new File(getCacheDirectory(storePath), voiceName + ".wav");
    }

    /**
     * Writes the whole stream to file and closes the stream.
     */
    public static boolean saveStream(InputStream in, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            in.close();
            return false;
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }

    public static boolean copyFile(File from, File to) {
        try {
            return saveStream(new FileInputStream(from), to);
        } catch (IOException e) {
            VoiceRepositoryLog.logWarn("copy voice file failed: " + e);
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }
}
