// Stands in for the vendor sign-in SDK's platform settings.
package com.bytedance.ttgame.sdk.module.account.api;

public class TTAccountConfig {
    public String sort;

    public static class Builder {
        private final TTAccountConfig config = new TTAccountConfig();

        public Builder setGoogleAppId(String v) { return this; }

        public Builder setGoogleWebAppId(String v) { return this; }

        public Builder setLineChannelId(String v) { return this; }

        public Builder setGooglePlatFormId(int v) { return this; }

        public Builder setFacebookPlatFormId(int v) { return this; }

        public Builder setKakaoPlatFormId(int v) { return this; }

        public Builder setVkPlatFormId(int v) { return this; }

        public Builder setLinePlatFormId(int v) { return this; }

        public Builder setFacebook_friend_permission(boolean v) { return this; }

        public Builder setSort(String v) { config.sort = v; return this; }

        public Builder setTwitterPlatFormId(int v) { return this; }

        public Builder setTwitterKey(String v) { return this; }

        public Builder setTwitterSecret(String v) { return this; }

        public TTAccountConfig build() { return config; }
    }
}
