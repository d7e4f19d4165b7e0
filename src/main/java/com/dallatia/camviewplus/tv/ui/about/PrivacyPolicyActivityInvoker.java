package com.dallatia.camviewplus.tv.ui.about;

import android.os.Bundle;

/**
 * Calls PrivacyPolicyActivity.performCreate with the activity taken from index 0 and the bundle
 * from index 1.
 */
public final class PrivacyPolicyActivityInvoker extends org.b.b.a.a_2 {
  public PrivacyPolicyActivityInvoker(Object[] args) {
    super(args);
  }

  @Override
  public Object a() {
    final PrivacyPolicyActivity activity = (PrivacyPolicyActivity) a[0];
    final Bundle savedInstanceState = (Bundle) a[1];
    PrivacyPolicyActivity.performCreate(activity, savedInstanceState);
    return null;
  }
}
