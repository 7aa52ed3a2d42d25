// Stand-in for the security SDK's start-up configuration.
package com.bytedance.gameprotect;

import android.content.Context;

public class UserConfig {
    final Context context;
    final String appId;
    final String flavor;
    final int region;
    final boolean sandbox;
    final boolean usePacketChannel;

    private UserConfig(Builder b) {
        context = b.context;
        appId = b.appId;
        flavor = b.flavor;
        region = b.region;
        sandbox = b.sandbox;
        usePacketChannel = b.usePacketChannel;
    }

    public static class Builder {
        private final Context context;
        private final String appId;
        private String flavor;
        private int region;
        private boolean sandbox;
        private boolean usePacketChannel;

        public Builder(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        public Builder setProductFlavor(String flavor) {
            this.flavor = flavor;
            return this;
        }

        public Builder setRegion(int region) {
            this.region = region;
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            this.sandbox = sandbox;
            return this;
        }

        public Builder setUsePacketChannel(boolean usePacketChannel) {
            this.usePacketChannel = usePacketChannel;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
