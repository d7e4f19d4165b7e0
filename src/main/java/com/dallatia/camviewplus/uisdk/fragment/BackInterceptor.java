/*
 * Single callback taking a FragmentActivity and returning a boolean.
 */
package com.dallatia.camviewplus.uisdk.fragment;

import android.support.v4.app.FragmentActivity;

public interface BackInterceptor {

	boolean interceptBack(FragmentActivity fragmentActivity);
}
