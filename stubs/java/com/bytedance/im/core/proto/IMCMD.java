// Stand-in for the vendor IM engine's command ids (com.bytedance.im.core.proto): only the commands this project names.
package com.bytedance.im.core.proto;

public enum IMCMD {
    BROADCAST_RECV_MESSAGE(1100),
    NEW_BROADCAST_MSG_NOTIFY(1103),
    REPORT_CLIENT_METRICS(1200);

    private final int value;

    IMCMD(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
