package app.optional.im;

public class ConversationDao {
    /** Drops the conversation and its messages from the store. */
    public static Boolean deleteConversation(String cid) {
        MessageListModel.store.remove(cid);
        return ConversationListModel.getInstance().conversations.remove(cid) != null;
    }
}
