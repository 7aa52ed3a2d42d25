package com.lannorio.notice;

import androidx.annotation.Nullable;

/**
 * 公告数据回调
 * 
 */

public interface NoticeListener {
    /**
     * 公告数据回调
     */
    public void OnNoticeFinish(boolean success, @Nullable String data);
}
