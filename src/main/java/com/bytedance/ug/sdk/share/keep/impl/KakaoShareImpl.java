/*
 * Passes the Context from its single constructor straight to the superclass.
 */
package com.bytedance.ug.sdk.share.keep.impl;

import android.content.Context;

import g.optional.share.as;

public class KakaoShareImpl extends as {
  public KakaoShareImpl(Context context) {
    super(context);
  }
}
