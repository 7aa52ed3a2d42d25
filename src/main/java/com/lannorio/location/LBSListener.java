/*
 * POI request callback with separate success and failure methods, each carrying result text.
 */
package com.lannorio.location;

public interface LBSListener{
    void onSuccess(boolean success, String result);
    void onFailed(boolean success, String result);
}
