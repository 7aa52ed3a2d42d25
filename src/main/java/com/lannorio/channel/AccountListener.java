/*
 * Callbacks for login success, failure, logout and cancel, the first three with string parameters.
 */
package com.lannorio.channel;

public interface AccountListener {
  void onLoginSuccess(String params);
  void onLoginFail(String params);
  void onLogout(String params);
  void onLoginCancel();
}
