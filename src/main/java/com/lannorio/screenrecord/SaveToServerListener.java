/*
 * Single callback receiving the record string after a save to server.
 */
package com.lannorio.screenrecord;

public interface SaveToServerListener
{
    void onResult(String record);
}
