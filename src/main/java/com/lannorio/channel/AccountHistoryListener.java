/*
 * Callback pair for history lookups, each carrying a phone flag and string data.
 */
package com.lannorio.channel;

public interface AccountHistoryListener {
  void onGetHistorySuccess(boolean isPhone, String data);
  void onGetHistoryFailed(boolean isPhone, String data);
}
