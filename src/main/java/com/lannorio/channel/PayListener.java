/*
 * Payment outcome callbacks covering cancel, success, failure, unknown, progress and extra-payment
 * registration.
 */
package com.lannorio.channel;

public interface PayListener {
  void onPayCancel();
  void onPaySuccess(String extradata);
  void onPayFail(String errMsg);
  void onPayUnknown();
  void onPayProgress();
  void onExtraPayRegister(boolean result, String errMsg);
}
