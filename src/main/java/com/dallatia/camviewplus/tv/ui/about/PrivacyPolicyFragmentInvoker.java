package com.dallatia.camviewplus.tv.ui.about;

import android.os.Bundle;

/**
 * Reads the fragment at index 0 and the bundle at index 1 of the onCreate state array. Index 2 is
 * not read here.
 */
public final class PrivacyPolicyFragmentInvoker extends org.b.b.a.a_2 {
  public PrivacyPolicyFragmentInvoker(Object[] args) {
    super(args);
  }

  @Override
  public Object a() {
    final PrivacyPolicyFragment fragment = (PrivacyPolicyFragment) a[0];
    final Bundle savedInstanceState = (Bundle) a[1];
    PrivacyPolicyFragment.performCreate(fragment, savedInstanceState);
    return null;
  }
}
