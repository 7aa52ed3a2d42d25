/*
 * Small conversation edits outside the manager: saving a draft, merging local extension values,
 * and building a single chat from its id. Only the draft save notifies observers.
 */
package app.optional.im;

import java.util.Map;

public class ConversationHelper {
    /**
     * An unknown id is ignored.
     */
    public static void saveDraft(String cid, String draft) {
        Conversation c = ConversationListModel.getInstance().getConversation(cid);
        if (c != null) {
            c.draftContent = draft;
            // The draft time is the save moment in milliseconds.
            c.draftTime = System.currentTimeMillis();
            ConversationObservers.conversation(ConversationObservers.UPDATE, c);
        }
    }

    public static void setLocalExt(String cid, Map<String, String> localExt, Runnable done) {
        Conversation c = ConversationListModel.getInstance().getConversation(cid);
        // With an unknown id or null map nothing changes.
        if (c != null && localExt != null) {
            c.localExt.putAll(localExt);
        }
        // done runs in every case, even when nothing was stored.
        done.run();
    }

    /** A single chat built from its id "inbox:1:uidA:uidB". */
    public static Conversation fromConversationId(String cid) {
        // "5:1:10:20" splits into inbox 5, part "1" (skipped), and members 10 and 20; a
        // non-numeric part throws NumberFormatException.
        String[] parts = cid.split(":");
        Conversation c = new Conversation();
        c.conversationId = cid;
        c.inboxType = Integer.parseInt(parts[0]);
        c.conversationType = IMTypes.ConversationType.SINGLE;
        // Every part from the third on becomes a member; the short id is left 0 for
        // ConversationManager.add to fill.
        for (int i = 2; i < parts.length; i++) {
            Member m = new Member();
            m.uid = Long.parseLong(parts[i]);
            m.conversationId = cid;
            m.conversationType = c.conversationType;
            c.members.add(m);
        }
        return c;
    }
}
