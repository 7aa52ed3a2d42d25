/*
 * A mutable message record for the in-memory store, with public fields named like IMMessage so
 * IMConverter can map the two through JSON. The index, orderIndex, createdAt, msgId,
 * conversationShortId and conversationType fields stay at their defaults until MessageListModel
 * stores the message. Builder fills the conversation ids, type and content, and build() adds a
 * fresh random uuid and the current uid as sender.
 */
package app.optional.im;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A message of the in-memory IM store. Field names follow IMMessage, so the two convert by name.
 */
public class Message {
    /**
     * Set when stored, as createdAt * 1000 + index % 1000; createdAt 1000 with index 1234 gives
     * 1000234.
     */
    public long msgId;
    public String uuid;
    public String conversationId;
    public long conversationShortId;
    public int conversationType;
    public long sender;
    public int msgType;
    /**
     * MessageListModel sets 2 when a send starts and 3 when it is refused; DefaultMessageHandler
     * sets 5 on pushed messages.
     */
    public int msgStatus;
    public String content;
    public Map<String, String> ext;
    public Map<String, String> localExt;
    public List<Attachment> attachments;
    /**
     * Set when stored, to one more than the conversation's lastMessageIndex; orderIndex is then
     * index * 100.
     */
    public long index;
    public long orderIndex;
    public long createdAt;
    public boolean read;
    public boolean deleted;
    public boolean recalled;
    public String recalledContent;

    public String getUuid() {
        return uuid;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    /**
     * Merges into the existing map instead of replacing it; a null argument throws from putAll.
     */
    public void putLocalExt(Map<String, String> localExt) {
        if (this.localExt == null) {
            this.localExt = new HashMap<>();
        }
        this.localExt.putAll(localExt);
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public long getConversationShortId() {
        return conversationShortId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getIndex() {
        return index;
    }

    public static class Builder {
        private final Message message = new Message();

        public Builder conversation(Conversation conversation) {
            message.conversationId = conversation.conversationId;
            message.conversationShortId = conversation.conversationShortId;
            message.conversationType = conversation.conversationType;
            return this;
        }

        public Builder msgType(int msgType) {
            message.msgType = msgType;
            return this;
        }

        public Builder content(String content) {
            message.content = content;
            return this;
        }

        /**
         * Calling build() again on the same Builder returns the same Message with a new uuid, so
         * use one Builder per message.
         */
        public Message build() {
            message.uuid = UUID.randomUUID().toString();
            message.sender = IMClient.getInstance().getUid();
            return message;
        }
    }
}
