/*
 * Callback passed to setLiveStatusListener that reports status as a flag and a message.
 */
package com.lannorio.livetv;

public interface LiveStatusListener {

    void onGetStatus(boolean success, String message);

}
