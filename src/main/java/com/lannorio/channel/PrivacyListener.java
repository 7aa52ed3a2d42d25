/*
 * Success and failure callbacks for privacy protection, each passing a boolean.
 */
package com.lannorio.channel;

public interface PrivacyListener {
  void onSuccess(boolean result);
  void onFailed(boolean result);
}
