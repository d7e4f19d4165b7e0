/*
 * Points at a reseller's blog page and does not require agreement, so isEnabled reports false for
 * this variant.
 */
package com.dallatia.camviewplus.tv.policy;

public final class ResellerBlogPrivacyPolicy extends PrivacyPolicy {
    @Override
    public final boolean isAgreementRequired() {
        return false;
    }

    @Override
    public final String getUrl() {
        return "https://reseller-two.example/blog/tekhnologii/mobileapp/";
    }
}
