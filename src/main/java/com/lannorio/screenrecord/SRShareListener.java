/*
 * Share callback with separate permission, download and final result string events.
 */
package com.lannorio.screenrecord;

public interface SRShareListener
{
    void onPermissionGrantedEvent(String message);
    void onDownloadEvent(String result);
    void onShareResult(String result);
}
