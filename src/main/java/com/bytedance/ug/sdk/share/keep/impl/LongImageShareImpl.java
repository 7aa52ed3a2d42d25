/*
 * Passes the Context from its single constructor straight to the superclass.
 */
package com.bytedance.ug.sdk.share.keep.impl;

import android.content.Context;

import g.optional.share.ay;

public class LongImageShareImpl extends ay {
  public LongImageShareImpl(Context context) {
    super(context);
  }
}
