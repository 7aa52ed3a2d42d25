package com.lannorio.dylive;

/**
 * The plugin passes authCode here, to be sent to the server to renew the token.
 */
public interface UpdateTokenListener {
    /**
     * 请求重新授权，向服务器发送该authCode来更新token
     * @param authCode 授权码
     */
    void OnRequestCode(String authCode);
}
