// Stand-in for the media uploader SDK: stores each file in the local folder named by the upload domain under its content hash, which is the key it returns.
package com.ss.ttuploader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TTImageUploader {
    private String[] files = new String[0];
    private String domain;
    private TTImageUploaderListener listener;
    private TTMediaDataReader reader;
    private volatile boolean stopped;

    public void setFilePath(int count, String[] paths) {
        files = paths;
    }

    public void setUserKey(String userKey) {
    }

    public void setAuthorization(String authorization) {
    }

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setListener(TTImageUploaderListener listener) {
        this.listener = listener;
    }

    public void setObjectType(String type) {
    }

    public void setMediaDataReader(TTMediaDataReader reader, int count) {
        this.reader = reader;
    }

    public void setOpenBoe(boolean boe) {
    }

    public void start() {
        new Thread(this::upload, "ttuploader").start();
    }

    public void stop() {
        stopped = true;
    }

    private void upload() {
        boolean failed = false;
        for (String path : files) {
            TTImageInfo info = new TTImageInfo();
            long size = 0;
            JSONObject event = new JSONObject();
            try {
                TTMediaDataReader source = reader;
                File tmp = File.createTempFile("upload", null, new File(domain));
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                try (OutputStream out = new FileOutputStream(tmp)) {
                    size = source.open();
                    byte[] buffer = new byte[8192];
                    for (long at = 0; at < size && !stopped; ) {
                        int n = source.read(at, buffer, (int) Math.min(buffer.length, size - at));
                        if (n <= 0) throw new IOException("short read");
                        digest.update(buffer, 0, n);
                        out.write(buffer, 0, n);
                        at += n;
                    }
                } finally {
                    source.close();
                }
                if (stopped) {
                    tmp.delete();
                    return;
                }
                StringBuilder key = new StringBuilder();
                for (byte b : digest.digest()) key.append(String.format("%02x", b));
                tmp.renameTo(new File(domain, key.toString()));
                info.mImageToskey = key.toString();
                event.put("key", info.mImageToskey).put("size", size).put("result", "success");
            } catch (IOException | NoSuchAlgorithmException | JSONException | RuntimeException e) {
                info.mErrcode = -1;
                failed = true;
                try {
                    event.put("file", path).put("result", e.toString());
                } catch (JSONException ignored) {
                }
            }
            UploadEventManager.instance.add(event);
            if (listener != null) listener.onNotify(info.mErrcode == 0 ? 3 : 4, size, info);
        }
        if (listener != null) listener.onNotify(failed ? 2 : 0, 0, new TTImageInfo());
    }
}
