/*
 * Generic live-TV callback that carries a success flag and a result string.
 */
package com.lannorio.livetv;

public interface LiveCommonListener {

    void onResult(boolean success, String message);
}
