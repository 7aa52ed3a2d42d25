/*
 * Single callback receiving the path of a crash file to upload.
 */
package com.lannorio.channel;

public interface CrashListener {
  void onUploadFile(String crashPath);
}
