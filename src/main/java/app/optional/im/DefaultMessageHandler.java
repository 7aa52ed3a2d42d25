package app.optional.im;

/**
 * Takes the messages the server pushes to this client: each is stored as received.
 */
public class DefaultMessageHandler {
    public static void handleMessage(Message message) {
        if (message.uuid == null) {
            message.uuid = java.util.UUID.randomUUID().toString();
        }
        message.msgStatus = 5;
        MessageListModel.addMessage(message, new RequestCallback<Message>() {
            @Override
            public void onSuccess(Message result) {
            }

            @Override
            public void onFailure(IMError error) {
                IMLogger.warn("handleMessage, " + error.msg + ": " + message.conversationId);
            }
        });
    }
}
