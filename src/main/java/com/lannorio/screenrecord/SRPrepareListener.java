/*
 * Receives the prepare outcome as a boolean and a path when recording stops.
 */
package com.lannorio.screenrecord;

public interface SRPrepareListener
{
    void onPrepareResult(boolean result);
    void onStopScreenRecord(String videoPath);
}
