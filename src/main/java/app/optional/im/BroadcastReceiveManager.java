package app.optional.im;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The broadcast receivers: one BroadcastModel per conversation id, fed by pushes and, in a chat
 * room, by polling.
 */
public class BroadcastReceiveManager {
    private static final BroadcastReceiveManager INSTANCE = new BroadcastReceiveManager();
    /** Pushes arriving within this many ms reach the receivers as one batch. */
    public static long throttleDelay = 100;
    public static long pollingInterval = 10000;
    public static long pollingIntervalWhenWsDisconnected = 2000;
    public static int pollingLimit = 30;

    public final Handler handler = new Handler(Looper.getMainLooper());
    final Map<String, BroadcastModel> models = new ConcurrentHashMap<>();

    public static BroadcastReceiveManager getInstance() {
        return INSTANCE;
    }

    public static long getMessageCursor(Message message) {
        return message.index;
    }

    /** Starts handing the conversation's messages to receiver; a chat room also polls. */
    public void startReceive(int inbox, String cid, BroadcastMsgReceiver receiver, boolean chatRoom) {
        BroadcastModel model = models.computeIfAbsent(cid, k -> new BroadcastModel(cid, inbox));
        model.addReceiver(receiver);
        if (chatRoom) {
            model.startPolling();
        }
    }

    public void stopReceive(String cid, BroadcastMsgReceiver receiver) {
        BroadcastModel model = models.get(cid);
        if (model != null) {
            model.removeReceiver(receiver);
            if (!model.hasReceivers()) {
                exitChatRoom(cid);
            }
        }
    }

    public void exitChatRoom(String cid) {
        BroadcastModel model = models.remove(cid);
        if (model != null) {
            model.release();
        }
    }

    public void pauseChatRoom(String cid) {
        BroadcastModel model = models.get(cid);
        if (model != null) {
            model.pause();
        }
    }

    /** From the latest message on, or from where the room stopped. */
    public void resumeChatRoom(String cid, boolean fromLatest) {
        BroadcastModel model = models.get(cid);
        if (model != null) {
            model.resume(fromLatest ? BroadcastManager.log(IMUtils.parseShortId(cid)).size() + 1 : model.getCursor());
        }
    }

    /** A pulled page, for the model of its conversation to count from. */
    public MessagePageData processPageData(String cid, MessagePageData page) {
        BroadcastModel model = models.get(cid);
        if (model != null && page != null && !model.isPolling() && page.nextCursor > model.getCursor()) {
            model.setCursor(page.nextCursor);
        }
        return page;
    }

    void push(MessagePageData page) {
        BroadcastModel model = models.get(page.conversationId);
        if (model != null) {
            model.receiveMessageData(page);
        }
    }

    public void clear() {
        for (String cid : models.keySet()) {
            exitChatRoom(cid);
        }
    }
}
