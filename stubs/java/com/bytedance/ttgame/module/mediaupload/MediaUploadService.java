// Stand-in for the GSDK media-upload module and its image server: stores each uploaded file under its md5, returns it on fetch,
// and picks local images from the app's Pictures (type 0) or DCIM folder. Relative paths are taken in the app's external files.
package com.bytedance.ttgame.module.mediaupload;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.bytedance.ttgame.module.mediaupload.api.AccessImageResult;
import com.bytedance.ttgame.module.mediaupload.api.AccessImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImagesCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.ErrorResponse;
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService;
import com.bytedance.ttgame.module.mediaupload.api.UploadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.UploadImgCallback;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaUploadService implements IMediaUploadService {
    public static final int NO_FILE = 1, NO_TOKEN = 2, NOT_FOUND = 3, NO_IMAGE = 4;
    static final Map<String, byte[]> store = new HashMap<>();
    private static int tasks;

    @Override
    public void uploadGameImage(Activity activity, Map<String, String> params, UploadImgCallback callback) {
        String taskId = "upload_" + (++tasks);
        String path = params == null ? null : params.get("file_path");
        File file = path == null ? null : file(activity, path);
        if (file == null || !file.isFile()) {
            callback.onUploadFailed(new ErrorResponse(NO_FILE, "no file " + path), taskId);
        } else if (params.get("image_token") == null || params.get("image_token").isEmpty()) {
            callback.onUploadFailed(new ErrorResponse(NO_TOKEN, "no image token"), taskId);
        } else {
            try {
                byte[] data = Files.readAllBytes(file.toPath());
                for (int part = 0; part <= 4; part++) callback.onUploading(25L * part, taskId);
                String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
                store.put("gsdk-image://" + md5, data);
                callback.onUploadSuccess(new UploadImageResult(md5, "gsdk-image://" + md5, isImage(data)), taskId);
            } catch (Exception e) {
                callback.onUploadFailed(new ErrorResponse(NO_FILE, e.toString()), taskId);
            }
        }
    }

    @Override
    public void fetchGameImage(Activity activity, String url, String extra, DownloadImgCallback callback) {
        String path = fetch(activity, url);
        if (path == null) callback.onDownloadFailed(new ErrorResponse(NOT_FOUND, "no image " + url), extra);
        else callback.onDownloadSuccess(new DownLoadImageResult(path), extra);
    }

    @Override
    public void fetchGameImages(Activity activity, String[] urls, String extra, DownloadImagesCallback callback) {
        Map<String, String> paths = new LinkedHashMap<>();
        for (String url : urls) {
            String path = fetch(activity, url);
            if (path == null) {
                callback.onDownloadFailed(new ErrorResponse(NOT_FOUND, "no image " + url), extra);
                return;
            }
            paths.put(url, path);
        }
        callback.onDownloadSuccess(paths, extra);
    }

    @Override
    public void accessLocalImage(Activity activity, int type, boolean selectMultiImg, Map<String, String> params, AccessImgCallback callback) {
        File[] files = activity.getExternalFilesDir(type == 0 ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DCIM).listFiles();
        List<String> paths = new ArrayList<>();
        File newest = null;
        for (File file : files == null ? new File[0] : files) {
            try {
                if (!file.isFile() || !isImage(Files.readAllBytes(file.toPath()))) continue;
            } catch (IOException e) {
                continue;
            }
            if (selectMultiImg) paths.add(file.getAbsolutePath());
            if (newest == null || file.lastModified() > newest.lastModified()) newest = file;
        }
        if (newest == null) callback.onAccessFailed(new ErrorResponse(NO_IMAGE, "no image"));
        else callback.onAccessSuccess(new AccessImageResult(type, selectMultiImg ? paths : List.of(newest.getAbsolutePath())));
    }

    @Override
    public void oneKeyUploadGameImage(Activity activity, int type, boolean selectMultiImg, Map<String, String> params, UploadImgCallback callback) {
        accessLocalImage(activity, type, selectMultiImg, params, new AccessImgCallback() {
            @Override
            public void onAccessSuccess(AccessImageResult result) {
                for (String path : result.paths) {
                    Map<String, String> upload = new HashMap<>(params == null ? Map.of() : params);
                    upload.put("file_path", path);
                    uploadGameImage(activity, upload, callback);
                }
            }

            @Override
            public void onAccessFailed(ErrorResponse error) {
                callback.onUploadFailed(error, null);
            }
        });
    }

    private static File file(Context context, String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(context.getExternalFilesDir(null), path);
    }

    private static String fetch(Context context, String url) {
        byte[] data = store.get(url);
        if (data == null) return null;
        File file = new File(context.getCacheDir(), url.substring(url.lastIndexOf('/') + 1) + ".img");
        try {
            Files.write(file.toPath(), data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** PNG, JPEG, GIF or WebP, by their first bytes. */
    static boolean isImage(byte[] d) {
        return d.length > 11 && ((d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G'
                || (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 || d[0] == 'G' && d[1] == 'I' && d[2] == 'F'
                || d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P');
    }
}
