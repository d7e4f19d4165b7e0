/*
 * Keeps the base behaviour, so agreement stays required and isEnabled is true, and supplies the
 * default policy page address.
 */
package com.dallatia.camviewplus.tv.policy;

public final class DefaultPrivacyPolicy extends PrivacyPolicy {
    @Override
    public final String getUrl() {
        return "http://policy.vendor.example/app/EN/privacy_policy.html";
    }
}
