/*
 * Fallback agent that reports every fetch as failed, with its class name as data.
 */
package com.lannorio.notice;

final class DefaultNoticeAgent extends NoticeAgent{
    @Override
    public void fetchNotice(String url, NoticeListener delegate) {
        delegate.OnNoticeFinish(false, "DefaultNoticeAgent");
    }
}
