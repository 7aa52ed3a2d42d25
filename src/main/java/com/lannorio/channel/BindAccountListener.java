/*
 * Callbacks for bind success or failure, plus change-bind and unbind events flagged by phone.
 */
package com.lannorio.channel;

public interface BindAccountListener {
  void onBindAccountSuccess(String accessToken);
  void onBindAccountFail(String errMsg);

  void onChangeBind(boolean bPhone, String data);
  void onUnbind(boolean bPhone, String data);
}
