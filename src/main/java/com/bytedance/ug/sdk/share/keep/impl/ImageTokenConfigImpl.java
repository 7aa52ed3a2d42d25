/*
 * Implements IShareImageTokenConfig by forwarding each method to the object returned by a static
 * a() call; the dialog call passes both the content and its l() value.
 */
package com.bytedance.ug.sdk.share.keep.impl;

import android.content.Context;

import com.bytedance.ug.sdk.share.api.depend.IShareImageTokenConfig;

import g.optional.share.bs;
import g.optional.share.bu;
import g.wrapper_share.l;

public class ImageTokenConfigImpl implements IShareImageTokenConfig {
  @Override
  public boolean showImageTokenDialog(Context context, l content) {
    return bs.a().a(context, content.l(), content);
  }

  @Override
  public void checkImageToken() {
    bu.a().b();
  }
}
