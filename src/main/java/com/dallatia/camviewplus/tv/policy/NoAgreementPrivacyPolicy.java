/*
 * Shows the default policy page but does not require the user to agree, so isEnabled reports
 * false.
 */
package com.dallatia.camviewplus.tv.policy;

public final class NoAgreementPrivacyPolicy extends PrivacyPolicy {
    @Override
    public final boolean isAgreementRequired() {
        return false;
    }

    @Override
    public final String getUrl() {
        return "http://policy.vendor.example/app/EN/privacy_policy.html";
    }
}
