/*
 * Looks up, copies and expires voice files under a configured store path, running copies and
 * deletions on a background executor. The constructor takes executor 1 from the main service, or a
 * new single-thread executor when that service is missing. It then queues one cleanup pass over
 * the cache directory. Lookups try the getVoiceFile path first and fall back to the
 * getAltVoiceFile path.
 */
package app.optional.voice;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class VoiceFileCache {

    private ExecutorService executor;
    private String storePath;

    public VoiceFileCache(VoiceMessageConfig config) {
        IMainInternalService mainInternalService = ModuleManager.INSTANCE
                .getService(IMainInternalService.class);
        if (mainInternalService != null) {
            executor = mainInternalService.getExecutor(1);
        } else {
            executor = Executors.newSingleThreadExecutor();
        }
        // storePath must be assigned before the cleanup is queued, because the queued task reads
        // it.
        storePath = config.getVoiceStorePath();
        scheduleCleanup(config.getExpireTime(), config.getUnit());
    }

    public boolean isVoiceCached(String voiceName) {
        File file = VoiceFileUtils.getVoiceFile(storePath, voiceName);
        if (file.exists() && file.isFile()) {
            return true;
        }
        file = VoiceFileUtils.getAltVoiceFile(storePath, voiceName);
        return file.exists() && file.isFile();
    }

    /**
     * When neither file exists, the getAltVoiceFile path is still returned, so callers need
     * isVoiceCached or an exists check first.
     */
    public File getCachedVoice(String voiceName) {
        File file = VoiceFileUtils.getVoiceFile(storePath, voiceName);
        if (file.exists() && file.isFile()) {
            return file;
        }
        file = VoiceFileUtils.getAltVoiceFile(storePath, voiceName);
        return file;
    }

    public void copyVoiceAsync(String oldName, String newName) {
        executor.execute(() -> copyVoice(oldName, newName));
    }

    /**
     * Copies from the getAltVoiceFile path of oldName to the getVoiceFile path of newName, so
     * later lookups of newName find the copy first.
     */
    private void copyVoice(String oldName, String newName) {
        File oldFile = VoiceFileUtils.getAltVoiceFile(storePath, oldName);
        File newFile = VoiceFileUtils.getVoiceFile(storePath, newName);
        VoiceFileUtils.copyFile(oldFile, newFile);
    }

    private void scheduleCleanup(long expireTime, TimeUnit unit) {
        executor.execute(() -> cleanupExpired(unit, expireTime));
    }

    /**
     * For example, expireTime 7 with TimeUnit.DAYS gives 604800000 ms.
     */
    private void cleanupExpired(TimeUnit unit, long expireTime) {
        long expireMillis = unit.toMillis(expireTime);
        String cacheDirPath = VoiceFileUtils.getCacheDirectory(storePath);
        deleteExpiredFiles(cacheDirPath, expireMillis);
    }

    private void deleteExpiredFiles(String dir, long expireMillis) {
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return;
        }
        final File[] files = dirFile.listFiles();
        if (files == null) {
            return;
        }
        // Only direct children of the cache directory are checked, by last-modified time, and an
        // expired subdirectory is deleted whole. With a 7-day limit, an entry modified 8 days ago
        // is removed and one modified 6 days ago stays.
        for (File file : files) {
            long now = System.currentTimeMillis();
            long lastModify = file.lastModified();
            if (now - lastModify >= expireMillis) {
                if (file.isDirectory()) {
                    VoiceFileUtils.deleteDirectory(file);
                } else {
                    VoiceFileUtils.deleteFile(file);
                }
            }
        }

    }
}
