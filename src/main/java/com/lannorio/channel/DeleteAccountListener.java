/*
 * Success and failure callbacks for account deletion, each passing a boolean.
 */
package com.lannorio.channel;

public interface DeleteAccountListener {
  void onSuccess(boolean result);
  void onFailed(boolean result);
}
