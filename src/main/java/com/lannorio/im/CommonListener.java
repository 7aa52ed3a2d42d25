/*
 * Result callback for IM sends; onSuccess has an overload that takes a message id.
 */
package com.lannorio.im;

public interface CommonListener {
    void	onSuccess();

    void	onError(String message);

    /**
     * 大群或直播间发送消息接口需要带参数，返回消息id
     */
    void	onSuccess(String messageId);
}
