/*
 * Post-processing callback with float progress updates plus a final result string.
 */
package com.lannorio.screenrecord;

public interface SRPostProcessListener
{
    void onProgress(float progress);
    void onProcessResult(String result);
}
