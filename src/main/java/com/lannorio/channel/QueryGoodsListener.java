/*
 * Query outcome callbacks; DefaultChannelAgent.queryProducts calls onQueryFail with a fixed
 * message.
 */
package com.lannorio.channel;

public interface QueryGoodsListener {
  void onQuerySuccess(String params);
  void onQueryFail(String errMsg);
}
