// Stand-in for the GSDK download module's download settings.
package com.bytedance.ttgame.module.download.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DownloadConfig {
    public Context context;
    public String url;
    public String filePath = "";
    public String fileName;
    public List<String> urlList = new ArrayList<>();
    public boolean onlyWifi;
    public long throttleNetSpeed;
    public String md5;

    public static class Builder {
        private final DownloadConfig config = new DownloadConfig();

        public Builder(Context context, String url) {
            config.context = context;
            config.url = url;
        }

        public Builder setFilePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            config.fileName = fileName;
            return this;
        }

        public Builder setUrlList(List<String> urlList) {
            config.urlList = urlList;
            return this;
        }

        public Builder setOnlyWifi(boolean onlyWifi) {
            config.onlyWifi = onlyWifi;
            return this;
        }

        public Builder setThrottleNetSpeed(long throttleNetSpeed) {
            config.throttleNetSpeed = throttleNetSpeed;
            return this;
        }

        public Builder setMD5(String md5) {
            config.md5 = md5;
            return this;
        }

        public DownloadConfig build() {
            return config;
        }
    }
}
