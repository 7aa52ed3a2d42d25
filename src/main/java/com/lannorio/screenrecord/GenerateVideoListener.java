/*
 * Receives float progress updates and a result string for a generated video.
 */
package com.lannorio.screenrecord;

public interface GenerateVideoListener
{
    void onProgress(float progress);
    void onResult(String videoId);
}
