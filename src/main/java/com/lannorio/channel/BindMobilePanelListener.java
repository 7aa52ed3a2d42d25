/*
 * Single callback with a boolean result and string data for the bind-mobile panel.
 */
package com.lannorio.channel;

public interface BindMobilePanelListener {
  void onResult(boolean result, String data);
}
