/*
 * Checked exception for AES failures, carrying one of the two message constants as its detail.
 */
package com.dallatia.camviewplus.common.exception;

/**
 * AES加密异常
 */
public final class AesException extends AppException {

    /**
     * Shared message texts; AesCrypto.decrypt uses decryptError.
     */
    public static String encryptError = "encrypt AES error";
    public static String decryptError = "decrypt AES error";

    public AesException() {
        super();
    }

    public AesException(String detailMessage) {
        super(detailMessage);
    }
}
