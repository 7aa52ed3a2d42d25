/*
 * Single callback reporting a panel's boolean result with accompanying string data.
 */
package com.lannorio.channel;

public interface AccountPanelListener {
  void onResult(boolean result, String data);
}
