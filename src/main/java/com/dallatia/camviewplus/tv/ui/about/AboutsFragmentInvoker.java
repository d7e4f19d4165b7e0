package com.dallatia.camviewplus.tv.ui.about;

import android.os.Bundle;

/**
 * Calls AboutsFragment.performCreate with the fragment taken from index 0 and the bundle from
 * index 1.
 */
public final class AboutsFragmentInvoker extends org.b.b.a.a_2 {
  public AboutsFragmentInvoker(Object[] args) {
    super(args);
  }

  @Override
  public Object a() {
    final AboutsFragment fragment = (AboutsFragment) a[0];
    final Bundle savedInstanceState = (Bundle) a[1];
    AboutsFragment.performCreate(fragment, savedInstanceState);
    return null;
  }
}
