/*
 * Singleton that keeps the directory holding the benchmark resource files and builds each file's
 * full path from it. init creates the folder under the app's files directory and stores its
 * absolute path. Every path getter depends on init having run first; before that, resourceDir is
 * null and each path starts with the text null.
 */
package video.wrapper_vesdk;

import android.content.Context;

import java.io.File;

/**
 * Holds where the benchmark's test files live: a "benchmark" dir in the app's files dir.
 */
public class BenchmarkController {
    private static final BenchmarkController INSTANCE = new BenchmarkController();
    private String resourceDir;

    public static BenchmarkController getInstance() {
        return INSTANCE;
    }

    public void init(Context context, TaskCallback callback, boolean sync) {
        File dir = new File(context.getFilesDir(), "benchmark");
        // mkdirs returns false when the folder already exists or cannot be made, and the path is
        // stored either way.
        dir.mkdirs();
        resourceDir = dir.getAbsolutePath();
    }

    public String getResourceDir() {
        return resourceDir;
    }

    private String path(String name) {
        // For example, a stored dir of /data/files/benchmark and "image.png" give
        // /data/files/benchmark/image.png.
        return resourceDir + File.separator + name;
    }

    public String getImagePath() {
        return path("image.png");
    }

    public String getH264VideoPath() {
        return path("h264_video.mp4");
    }

    public String getVc1VideoPath() {
        return path("vc1_video.mp4");
    }

    public String getOnlineModelPath() {
        return path("online1_1G.bytenn");
    }

    public String getArch8ModelPath() {
        return path("arch8_easy2.bytenn");
    }

    public String getMobilenetModelPath() {
        return path("mobilenetv1.bytenn");
    }

    public String getImage320DataPath() {
        return path("image320x320.dat");
    }

    public String getImage640DataPath() {
        return path("image640x360.dat");
    }
}
