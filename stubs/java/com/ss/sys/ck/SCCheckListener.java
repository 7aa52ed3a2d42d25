// Stand-in for the security SDK's captcha dialog listener.
package com.ss.sys.ck;

public interface SCCheckListener {
    void dialogOnClose(int errCode);

    void dialogOnError(String errMsg);

    void dialogOnReady();

    void dialogOnResult(boolean result, String token);
}
