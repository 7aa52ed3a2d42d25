/*
 * A user id with its blocked flag and blockTime.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMBlockUserInfo {
    public long userId;
    public boolean blocked;
    public long blockTime;
}
