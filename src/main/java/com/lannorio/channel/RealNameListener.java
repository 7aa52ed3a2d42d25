/*
 * Callbacks for real-name success, failure and check, each with string params.
 */
package com.lannorio.channel;

public interface RealNameListener {
  void onRealNameSuccess(String params);
  void onRealNameFail(String params);
  void onCheckRealName(String params);
}
