// Stand-in for the GSDK CD-key module's service interface.
package com.bytedance.ttgame.module.cdkey.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface ICDKeyService extends IService {
    void cdkeyExchange(CDKeyInfo info, CDKeyExchangeCallback callback);

    void gmGiftExchange(GMUserInfo info, ExchangeCallback callback);

    interface CDKeyExchangeCallback {
        void onSuccess(CDkeyExchangeResult result);

        void onFail(CDkeyExchangeResult result);
    }

    interface ExchangeCallback {
        void onSuccess(GMGiftExchangeResult.DataBean data);

        void onFailed(int code, String message);
    }
}
