/*
 * Float progress updates plus a final result string for a video-list request.
 */
package com.lannorio.screenrecord;

public interface ShowOnVideoListListener
{
    void onProgress(float progress);
    void onResult(String result);
}
