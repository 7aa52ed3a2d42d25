/*
 * Receives conversation and member change events, each as a string payload, and is registered
 * through IMAgent.setConversationListListener.
 */
package com.lannorio.im;

public interface ConversationListListener {
    void    onCreateConversation(String message);
    void    onUpdateConversation(String message);
    void    onDeleteConversation(String message);
    void    onQueryConversation(String message);
    void    onAddMembers(String message);
    void    onUpdateMembers(String message);
    void    onRemoveMembers(String message);
    /**
     * The only event with a second value, which is passed as the string count.
     */
    void    onLoadMember(String message, String count);
    void    onDissolveConversation(String message);
    void    onLeaveConversation(String message);
}
