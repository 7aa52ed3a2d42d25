// Stand-in for the GSDK CD-key module's link-gift result.
package com.bytedance.ttgame.module.cdkey.api;

import java.util.List;

public class GMGiftExchangeResult {
    public static class DataBean {
        private final List<String> rewards;
        private final Object process;

        public DataBean(List<String> rewards, Object process) {
            this.rewards = rewards;
            this.process = process;
        }

        public List<String> getRewards() {
            return rewards;
        }

        public Object getProcess() {
            return process;
        }
    }
}
