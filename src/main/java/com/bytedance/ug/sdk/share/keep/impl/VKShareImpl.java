/*
 * Passes the Context from its single constructor straight to the superclass.
 */
package com.bytedance.ug.sdk.share.keep.impl;

import android.content.Context;

import g.optional.share.bo;

public class VKShareImpl extends bo {
  public VKShareImpl(Context context) {
    super(context);
  }
}
