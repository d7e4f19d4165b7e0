package com.dallatia.camviewplus.common.security;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * Host stand-in for the native security library under Robolectric: the signature check answers
 * false (this is not the official signed app), and the secret key is a fresh random value made
 * for this run. Registered in robolectric.properties.
 */
@Implements(JniSecurity.class)
public class ShadowJniSecurity {

    private static final String secret = UUID.randomUUID().toString();

    @Implementation
    protected static boolean checkSignature() {
        return false;
    }

    @Implementation
    protected static String getSecertKey() {
        return secret;
    }
}
