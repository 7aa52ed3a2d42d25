/*
 * Delivers broadcast messages for one conversation to registered BroadcastMsgReceiver listeners,
 * either from pushed pages (receiveMessageData) or by periodic polling through
 * IIMService.broadcastRecvNewMessage. Pushed pages go through notifyReceiveData: when a handler
 * and a positive throttleDelay exist, they are merged into cachedPage and flushed once after the
 * delay, sorted by index. Both paths end in triggerReceivers, which trims already-seen messages
 * and advances lastCursor while polling is active. Polling is a self-reposting runnable on the
 * shared handler; each tick pulls from a one-shot startCursor if set, else lastCursor. pause stops
 * polling and drops cached data, and pushed pages are ignored until resume or reset.
 */
package app.optional.im;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BroadcastModel {

    /**
     * Inbox passed to broadcastRecvNewMessage on every pull.
     */
    private int inboxId = 0;
    private String conversationId;

    /**
     * CopyOnWriteArraySet lets receivers be added or removed while a notify loop is iterating;
     * each loop sees a snapshot of the set.
     */
    private Set<BroadcastMsgReceiver> receivers = new CopyOnWriteArraySet<>();
    /**
     * Taken from the BroadcastReceiveManager singleton at construction and shared by the flush,
     * poll and timeout runnables; notifyReceiveData falls back to direct delivery when it is null.
     */
    private Handler handler = BroadcastReceiveManager.getInstance().handler;
    /**
     * True from posting flushCacheRunnable until flushCache finishes, so only one flush is
     * scheduled per throttle window and later pages just merge into cachedPage.
     */
    private volatile boolean cacheScheduled = false;
    private Runnable flushCacheRunnable = new Runnable() {
        @Override
        public void run() {
            flushCache();
        }
    };

    /**
     * Non-null exactly while polling is started; isPolling and the dedupe in triggerReceivers
     * depend on it, and stopPolling clears it.
     */
    private Runnable pollRunnable;

    //data
    private MessagePageData cachedPage;

    /**
     * Orders messages by ascending getIndex with nulls first; two nulls compare equal, and if
     * getIndex throws, the error is logged and the pair is treated as equal. Example: indexes 7,
     * null, 3 sort to null, 3, 7.
     */
    private static Comparator<Message> indexComparator = new Comparator<Message>() {
        @Override
        public int compare(Message o1, Message o2) {
            if (o1 == null)
                return o2 != null ? -1 : 0;
            if (o2 == null)
                return 1;
            try {
                return Long.compare(o1.getIndex(), o2.getIndex());
            } catch (Throwable e) {
                IMLogger.error(e);
            }
            return 0;
        }
    };

    private String logPrefix;             //日志头
    private IIMService imService = ModuleManager.INSTANCE.getService(IIMService.class);
    /**
     * Posted 25 seconds before each pull. If no success or failure callback arrives by then, it
     * clears innerPollingInProgress so later ticks can pull again; both callbacks remove it when
     * they do arrive.
     */
    private Runnable innerTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            IMLogger.info(getLogPrefix() + "mInnerPollingTimeoutRunnable run");
            innerPollingInProgress = false;
        }
    };
    /**
     * Guards against overlapping pulls: set before the request, cleared by either callback or by
     * the timeout.
     */
    private boolean innerPollingInProgress;
    /**
     * Cursor for the next pull and lower bound for removeDuplicates. triggerReceivers only raises
     * it, while setCursor and reset may set any value.
     */
    private long lastCursor = 0L;
    /**
     * One-shot override for the next pull; -1 means none. resume sets it, and a pull attempted in
     * the background sets it to 0.
     */
    private long startCursor = -1L;
    /**
     * When true, pushed pages, poll ticks and poll results are all discarded.
     */
    private boolean paused;

    public BroadcastModel(String conversationId, int inboxId) {
        this.conversationId = conversationId;
        this.inboxId = inboxId;
        logPrefix = "BroadcastModel[" + conversationId + "] ";
    }

    public void addReceiver(BroadcastMsgReceiver receiver) {
        if (receiver != null) {
            this.receivers.add(receiver);
        }
    }

    public void removeReceiver(BroadcastMsgReceiver receiver) {
        if (receiver != null) {
            this.receivers.remove(receiver);
        }
    }

    public void clearReceivers() {
        this.receivers.clear();
    }

    public boolean hasReceivers() {
        return !receivers.isEmpty();
    }

    /**
     * 收到数据，分发到接口回调
     */
    public synchronized void receiveMessageData(MessagePageData pageData) {
        // Synchronized with flushCache so a page is never merged into cachedPage while a flush is
        // reading it. Pages are dropped if paused, null, meant for another conversation
        // (TextUtils.equals treats two nulls as equal) or carrying no messages.
        if (paused) {
            IMLogger.info(getLogPrefix() + "receiveMsg, paused", false);
            return;
        }

        if (pageData == null) {
            IMLogger.error(getLogPrefix() + "receiveMsg, pageData is null");
            return;
        }

        if (!TextUtils.equals(conversationId, pageData.conversationId)) {
            IMLogger.error(getLogPrefix() + "receiveMsg, not this conversationId, mConversationId:" + conversationId + ", pageData:" + IMUtils.toJson(pageData));
            return;
        }

        if (pageData.messages == null || pageData.messages.isEmpty()) {
            IMLogger.error(getLogPrefix() + "receiveMsg, messageList empty, pageData:" + IMUtils.toJson(pageData));
            return;
        }

        notifyReceiveData(pageData);
    }

    /**
     * 收到删除消息
     */
    public void notifyDeleteBroadcastMsg(String conversationId, long deleteMsgIndex) {
        // Forwards the caller's conversationId rather than this model's. Holds the lock on this so
        // it cannot run during receiveMessageData or flushCache deliveries.
        synchronized (this) {
            for (BroadcastMsgReceiver receiver : receivers) {
                if (receiver != null) {
                    receiver.onDeleteBroadcastMsg(conversationId, deleteMsgIndex);
                }
            }
        }
    }

    /**
     * 通知注册的接受者，有数据到来
     */
    private void notifyReceiveData(final MessagePageData pageData) {
        // Runs inside receiveMessageData's lock. With no receivers, the page is discarded rather
        // than cached.
        if (receivers.isEmpty()) {
            IMLogger.error(getLogPrefix() + "notifyReceiveData, mReceiverSet empty");
            return;
        }

        if (pageData == null) {
            IMLogger.error(getLogPrefix() + "notifyReceiveData, pageData is null");
            return;
        }

        // A null handler or a throttleDelay of 0 or less disables batching, and each page is
        // converted and delivered immediately.
        if (handler == null || BroadcastReceiveManager.throttleDelay <= 0) {
            IMLogger.info(getLogPrefix() + "notifyReceiveData, notify directly, size:" + (pageData.messages == null ? null : pageData.messages.size()), false);
            triggerReceivers(IMConverter.toPageData(pageData));
            return;
        }

        IMLogger.info(getLogPrefix() + "notifyReceiveData, add to cache, size:" + (pageData.messages == null ? null : pageData.messages.size()), false);
        // Only the first page of a window posts the flush; pages arriving before it runs are
        // merged below.
        if (!cacheScheduled) {
            cacheScheduled = true;
            handler.postDelayed(flushCacheRunnable, BroadcastReceiveManager.throttleDelay);
        }
        //添加缓存数据
        if (cachedPage == null) {
            // The first page object itself becomes the cache, so later merges mutate its message
            // list in place.
            cachedPage = pageData;
        } else {
            // Keeps the largest nextCursor seen in the window. Example: cached 100 and new 120
            // gives 120; new 90 leaves 100.
            if (pageData.nextCursor > cachedPage.nextCursor) {
                cachedPage.nextCursor = pageData.nextCursor;
            }

            List<Message> resultList = pageData.messages;
            if (resultList != null) {
                if (cachedPage.messages == null) {
                    cachedPage.messages = resultList;
                } else {
                    mergeMessageLists(cachedPage.messages, resultList);
                }
            }
        }
    }

    /**
     * Appends listNew to list in place. When both lists are non-empty and each holds fewer than
     * 200 items, elements of list equal to any in listNew are first removed, so the newer copies
     * survive. Example: [A,B] plus [B,C] gives [A,B,C], with B taken from the new list. Order is
     * restored later by trySort.
     */
    private void mergeMessageLists(List<Message> list, List<Message> listNew) {
        if (list == null || listNew == null) {
            return;
        }

        if (!list.isEmpty() && list.size() < 200 && !listNew.isEmpty() && listNew.size() < 200) {
            if (list.removeAll(listNew)) {
                IMLogger.info(getLogPrefix() + "concatList, removed duplicate message");
            }
        }

        list.addAll(listNew);
    }

    /**
     * 处理本地缓冲的信息
     */
    private synchronized void flushCache() {
        // Runs on the handler after throttleDelay. Whatever the outcome, it clears the cache and
        // the scheduled flag so the next page starts a new window.
        if (cachedPage == null || cachedPage.messages == null) {
            IMLogger.info(getLogPrefix() + "handleCacheData, but cached data empty");
        } else {
            IMLogger.info(getLogPrefix() + "handleCacheData, notify, size:" + cachedPage.messages.size(), false);
            //处理缓存数据
            trySort(cachedPage.messages);
            // After sorting, the lowest-index message supplies the page's preCursor through
            // BroadcastReceiveManager.getMessageCursor. If the list was too long to sort, this is
            // simply the first merged message.
            cachedPage.preCursor = BroadcastReceiveManager.getMessageCursor(cachedPage.messages.get(0));
            triggerReceivers(IMConverter.toPageData(cachedPage));
        }

        cachedPage = null;
        cacheScheduled = false;
    }

    /**
     * Sorts in place by indexComparator only below 200 elements. At 200 or more it logs and leaves
     * the order as merged; exceptions from sorting are logged, not thrown.
     */
    private void trySort(List<Message> list) {
        if (list == null) {
            return;
        }

        if (list.size() < 200) {
            try {
                Collections.sort(list, indexComparator);
            } catch (Throwable e) {
                IMLogger.error(e);
            }
        } else {
            IMLogger.error(getLogPrefix() + "trySort abort, list size beyond 200");
        }
    }

    private String getLogPrefix() {
        return logPrefix;
    }

    /**
     * Final delivery step shared by the direct, flushed and polled paths; a null page is logged
     * and dropped.
     */
    private void triggerReceivers(IMMsgPageData pageData) {
        if (pageData == null) {
            IMLogger.error(getLogPrefix() + "triggerReceiver, pageData is null");
            return;
        }

        // Only while polling: drops messages before lastCursor, then raises lastCursor to the
        // page's nextCursor. Example: lastCursor 50, indexes 48, 50, 52 and nextCursor 53 deliver
        // 50 and 52 and leave lastCursor at 53.
        if (isPolling()) {
            pageData.messageList = removeDuplicates(pageData.messageList);
            if (pageData.nextCursor > lastCursor) {
                lastCursor = pageData.nextCursor;
            }
        }

        for (BroadcastMsgReceiver receiver : receivers) {
            if (receiver != null) {
                receiver.onReceiveBroadcastMsg(pageData);
            }
        }
    }

    /**
     * 触发一次轮询
     */
    public void performInnerPull() {
        // In the background no request is made, and startCursor is set to 0 so the first pull
        // after returning starts from cursor 0 instead of lastCursor.
        if (AppStateHelper.isBackground()) {
            IMLogger.info(getLogPrefix() + "performInnerPull find isBackground, reset mStartCursor to 0");
            startCursor = 0;
            return;
        }

        if (imService == null) {
            IMLogger.error(getLogPrefix() + "performInnerPull, mImService is null");
            return;
        }

        // At most one request is outstanding; a tick that finds one still running simply skips.
        if (innerPollingInProgress) {
            IMLogger.info(getLogPrefix() + "performInnerPull, mInnerPollingInProgress, abort");
            return;
        }

        // Consumes the one-shot startCursor. Example: after resume(300), the next pull uses 300
        // and later pulls use lastCursor.
        long cursor = startCursor == -1L ? lastCursor : startCursor;
        final int limit = BroadcastReceiveManager.pollingLimit;
        startCursor = -1L;

        IMLogger.info(getLogPrefix() + "performInnerPull, cid:" + conversationId + ", cursor:" + cursor + ", limit:" + limit, false);

        innerPollingInProgress = true;
        //创建超时callback
        handler.postDelayed(innerTimeoutRunnable, 25000);
        imService.broadcastRecvNewMessage(inboxId,
                IMUtils.parseShortId(conversationId),
                cursor,
                limit,
                new IMRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handlePage((IMMsgPageData) o);
                    }

                    // Clears the in-progress flag and cancels the timeout before the paused check,
                    // so a result arriving after pause still frees the next pull but is not
                    // delivered.
                    void handlePage(final IMMsgPageData p) {
                        innerPollingInProgress = false;
                        handler.removeCallbacks(innerTimeoutRunnable);
                        if (paused) {
                            return;
                        }
                        triggerReceivers(p);
                    }

                    @Override
                    public void onFailure(IMErrorInfo imErrorInfo) {
                        // On failure, nothing is retried here; the next poll tick pulls again from
                        // the same cursor.
                        innerPollingInProgress = false;
                        handler.removeCallbacks(innerTimeoutRunnable);
                        IMLogger.error(getLogPrefix() + "broadcastRecvNewMessage error:" + IMUtils.toJson(imErrorInfo));
                    }
                });
    }

    /**
     * Finds the first non-null message whose index is at least lastCursor and keeps it and
     * everything after it; earlier messages are dropped. Example: lastCursor 10 and indexes 8, 9,
     * 10, 11 return the subList view 10, 11. If no message qualifies, a new empty list is
     * returned, and null or empty input is returned unchanged.
     */
    private List<IMMessage> removeDuplicates(List<IMMessage> messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return messageList;
        }
        int size = messageList.size();
        int firstIndex = -1;
        for (int i = 0; i < size; i++) {
            IMMessage msg = messageList.get(i);
            if (msg != null && msg.index >= lastCursor) {
                firstIndex = i;
                break;
            }
        }

        if (firstIndex == -1) {
            IMLogger.error(getLogPrefix() + "removeDuplicate, all duplicate");
            return new ArrayList<>();
        } else if (firstIndex == 0) {
            return messageList;
        } else {
            IMLogger.error(getLogPrefix() + "removeDuplicate, duplicate before pos:" + firstIndex);
            return messageList.subList(firstIndex, size);
        }
    }

    public void setCursor(long cursor) {
        lastCursor = cursor;
    }

    public long getCursor() {
        return lastCursor;
    }

    /**
     * Restarts the cursor at 0 and unpauses, but does not start polling.
     */
    public void reset() {
        setCursor(0L);
        paused = false;
    }

    public boolean isPolling() {
        return pollRunnable != null;
    }

    /**
     * Does nothing if polling is already running. Otherwise the runnable is posted at once, and
     * each run calls performInnerPull and then reposts itself after pollingInterval, whether or
     * not a pull was made. A run that finds paused set returns without reposting.
     */
    public void startPolling() {
        IMLogger.info(getLogPrefix() + "startPolling, mInnerPollingRunnable:" + pollRunnable);
        if (pollRunnable == null) {
            pollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (paused) {
                        return;
                    }
                    performInnerPull();
                    handler.postDelayed(pollRunnable, BroadcastReceiveManager.pollingInterval);
                }
            };
            handler.post(pollRunnable);
        }
    }

    /**
     * Sets the one-shot start cursor, unpauses and starts polling; if polling is already running,
     * only the cursor and paused flag change.
     */
    public void resume(long startCursor) {
        IMLogger.info(getLogPrefix() + "resume, startCursor:" + startCursor);
        this.startCursor = startCursor;
        paused = false;
        startPolling();
    }

    /**
     * Does not cancel a posted flushCacheRunnable. That flush later finds cachedPage null and only
     * resets cacheScheduled.
     */
    public void pause() {
        IMLogger.info(getLogPrefix() + "pause");
        paused = true;
        stopPolling();
        cachedPage = null;
    }

    public void stopPolling() {
        IMLogger.info(getLogPrefix() + "stopPolling, mInnerPollingRunnable:" + pollRunnable);
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
    }

    /**
     * Drops every receiver and stops polling, but leaves paused and the cursors unchanged.
     */
    public void release() {
        IMLogger.info(getLogPrefix() + "release");
        clearReceivers();
        stopPolling();
    }
}
