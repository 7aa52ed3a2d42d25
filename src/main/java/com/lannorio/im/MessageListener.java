/*
 * Receives message events as string content, except onClearMessage, which has none; it is passed
 * to setGlobalMessageListener and to per-conversation registration.
 */
package com.lannorio.im;

public interface MessageListener {
    void    onAddMessage(String  content);
    void    onUpdateMessage(String  content);
    void    onDelMessage(String  content);
    void	onGetMessage(String content);
    void	onSendMessage(String content);
    void    onClearMessage();
    void    onQueryMessage(String content);
    void    onLoadMoreMessage(String content);
    void    onRecallMessage(String content);
}
