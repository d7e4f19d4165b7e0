/*
 * AspectJ around-closure for PrivacyPolicyFragment.onCreate. When the advice proceeds, it unpacks
 * the fragment and saved state from the array built there and runs performCreate, returning null
 * because onCreate is void.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.os.Bundle;

public final class PrivacyPolicyFragmentInvoker extends org.aspectj.runtime.internal.AroundClosure {
  public PrivacyPolicyFragmentInvoker(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] state) {
    final PrivacyPolicyFragment fragment = (PrivacyPolicyFragment) state[0];
    final Bundle savedInstanceState = (Bundle) state[1];
    PrivacyPolicyFragment.performCreate(fragment, savedInstanceState);
    return null;
  }
}
