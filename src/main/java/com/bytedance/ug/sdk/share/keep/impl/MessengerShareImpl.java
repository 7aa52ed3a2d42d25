/*
 * Passes the Context from its single constructor straight to the superclass.
 */
package com.bytedance.ug.sdk.share.keep.impl;

import android.content.Context;

import g.optional.share.be;

public class MessengerShareImpl extends be {
  public MessengerShareImpl(Context context) {
    super(context);
  }
}
