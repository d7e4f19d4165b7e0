package com.dallatia.camviewplus.tv.policy;

/**
 * Supplies the privacy policy address and whether the user must accept it. Subclasses override one
 * or both.
 */
public abstract class PrivacyPolicy {
    public abstract String getUrl();

    /**
     * Subclasses that do not need the user to agree override this to return false.
     */
    public boolean isAgreementRequired() {
        return true;
    }

    /**
     * A policy is in force when the user must agree to it; features gated on it stay off otherwise.
     */
    public boolean isEnabled() {
        return isAgreementRequired();
    }
}
