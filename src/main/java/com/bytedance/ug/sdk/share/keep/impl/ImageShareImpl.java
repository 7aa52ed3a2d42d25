/*
 * Passes the Context from its single constructor straight to the superclass.
 */
package com.bytedance.ug.sdk.share.keep.impl;

import android.content.Context;

import g.optional.share.am;

public class ImageShareImpl extends am {
  public ImageShareImpl(Context context) {
    super(context);
  }
}
