/*
 * Callback for gift requests, carrying a success flag and a message.
 */
package com.lannorio.gift;

/**
 * 获取礼包后回调
 */
public interface GiftListener {
    void onGetGift(boolean isSuccess, String message);
}
