package com.lannorio.relationship;

import androidx.annotation.Nullable;

/**
 * Receives the answer of hasOpenFriendChainPermission; the default agent always reports false.
 */
public interface RelationshipListener {
  /**
   * 结果回调
   *
   * @param result true：表示有权限，false：表示无权限
   * @param error  错误信息
   */
  void OnFetched(boolean result, @Nullable String error);
}
