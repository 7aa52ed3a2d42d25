/*
 * Fallback IMAgent used when no IM plugin loads. It logs calls under the Oasis.IM tag and returns
 * empty or neutral values. login and logout report success immediately on the caller's thread,
 * while the send calls never touch their listener.
 */
package com.lannorio.im;

import com.lannorio.Logger.Logger;

/**
 * Package-private and final, so code outside com.lannorio.im can neither construct nor subclass
 * it.
 */
final class DefaultIMAgent extends IMAgent {
    @Override
    public void sendTextMessage(String message, CommonListener listener) {
        // Logs and returns without calling listener, so no success or error callback arrives.
        Logger.i("Oasis.IM", "DefaultIMAgent.sendTextMessage with params: " + message);
    }

    @Override
    public void sendGroupTextMessage(String message, CommonListener listener) {
        Logger.i("Oasis.IM", "DefaultIMAgent.sendGroupTextMessage with params: " + message);
    }

    @Override
    public void sendRoomTextMessage(String message, CommonListener listener) {
        Logger.i("Oasis.IM", "DefaultIMAgent.sendRoomTextMessage with params: " + message);
    }

    @Override
    public void login(String userId, LoginListener listener) {
        Logger.i("Oasis.IM", "DefaultIMAgent.login");
        // Calls back synchronously before returning, so listener must be non-null.
        listener.onLoginSuccess();
    }

    @Override
    public void logout(LogoutListener listener) {
        Logger.i("Oasis.IM", "DefaultIMAgent.logout");
        listener.onLogoutSuccess();
    }

    @Override
    public void setGlobalMessageListener(final MessageListener listener) {
        Logger.i("Oasis.IM", "DefaultIMAgent.setMessageListener");
    }

    @Override
    public String getSDKName() {
        return "";
    }

    @Override
    public boolean isConnected(){
        // Always returns true even though nothing connects.
        return true;
    }

    @Override
    public void setDebug(boolean open) {
        Logger.i("Oasis.IM", "DefaultIMAgent.setDebug: " + open);
    }

    @Override
    public String getConversationList(boolean invitedConversation){
        // Returns null rather than an empty string, so callers must null-check the conversation
        // list.
        return null;
    }

    @Override
    public int  getConversationCount(){
        return 0;
    }

    @Override
    public String getConversationMessageList(String conversationId){
        return null;
    }

    @Override
    public String getAllGroups(){
        return "";
    }

    @Override
    public String getAllRooms(){
        return "";
    }

    @Override
    public String getRoomConversation(String userId, String inviteeIds, int showType) {
        return "";
    }

    @Override
    public String getGroupConversation(String userId, String inviteeIds, int showType) {
        return "";
    }

    @Override
    public String getPrivateConversation(String userId, int showType) {
        return "";
    }
}
