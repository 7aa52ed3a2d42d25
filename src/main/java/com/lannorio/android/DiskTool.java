/*
 * Reports storage sizes in bytes through StatFs. Free space is measured on the volume of the
 * activity's external files directory, and total size on the volume of the data directory, which
 * may be a different volume.
 */
package com.lannorio.android;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class DiskTool {
    /**
     * 获取用户内存卡剩余空间
     *
     * @return 字节数
     */
    public static long getFreeSpace() {
        try {
            Activity activity = ActivityManager.getActivity();
            File extDir = activity.getExternalFilesDir(null);
            StatFs sF = new StatFs(extDir.getPath());
            if (Build.VERSION.SDK_INT >= 18) {
                return sF.getAvailableBytes();
            }
            int blockSize = sF.getBlockSize();
            int availCount = sF.getAvailableBlocks();
            // The block count is widened to long before multiplying. For example, 1,000,000 blocks
            // of 4096 bytes is 4,096,000,000, which is beyond the int range.
            return (long) availCount * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a missing activity or a null external files directory, reports
        // Long.MAX_VALUE. A caller that compares a needed size against this value therefore sees
        // enough room.
        return Long.MAX_VALUE;
    }

    /**
     * 获取总存储容量
     *
     * @return 字节数
     */
    public static long getTotalSpace() {
        try {
            // 取得数据目录实际 block 的个数和大小
            File root = Environment.getDataDirectory();
            StatFs sF = new StatFs(root.getPath());
            if (Build.VERSION.SDK_INT >= 18) {
                return sF.getTotalBytes();
            }
            int blockSize = sF.getBlockSize();
            int blockCount = sF.getBlockCount();
            return (long) blockCount * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Long.MAX_VALUE;
    }
}
