// Stand-in for the vendor UDP sampling service.
package com.bytedance.ttgame.module.udp.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IUdpService extends IModuleApi {
    void init();

    void startManually(String t, String type);

    void endManually();
}
