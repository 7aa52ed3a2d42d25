/*
 * Callback pair for deleting a video record: success record or error string.
 */
package com.lannorio.screenrecord;

public interface DeleteVideoRecordListener
{
    void onSuccess(String record);
    void onFail(String error);
}
