/*
 * Single callback reporting whether a scan or copy succeeded.
 */
package com.lannorio.channel;

public interface SaveListener {
  void onSaveResult(boolean state);
}
