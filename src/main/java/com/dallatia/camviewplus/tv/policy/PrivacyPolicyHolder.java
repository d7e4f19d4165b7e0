/*
 * Static slot for the active PrivacyPolicy; it is null until a caller assigns one.
 */
package com.dallatia.camviewplus.tv.policy;

public final class PrivacyPolicyHolder {
    public static PrivacyPolicy current;
}
