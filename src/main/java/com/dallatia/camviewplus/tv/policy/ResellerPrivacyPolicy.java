/*
 * Points at a reseller's own policy page without requiring agreement, so isEnabled reports false.
 */
package com.dallatia.camviewplus.tv.policy;

public final class ResellerPrivacyPolicy extends PrivacyPolicy {
    @Override
    public final boolean isAgreementRequired() {
        return false;
    }

    @Override
    public final String getUrl() {
        return "http://reseller-one.example/privacy_policy/";
    }
}
