/*
 * Decrypts Base64-encoded AES-CBC ciphertext with a Base64-encoded key and returns UTF-8 text,
 * with Pkcs7Unpadder stripping the trailing padding. Any failure is reported as an AesException
 * that callers need not declare.
 */
package com.dallatia.camviewplus.common.crypto;

import android.util.Base64;

import com.dallatia.camviewplus.common.exception.AesException;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {

    private static Charset charset = Charset.forName("UTF-8");

    /**
     * AES解密
     *
     * @param base64              加密过的文本转base64
     * @param access_token_Base64 base64编码的密钥
     * @return 解密后的文本
     */
    public static String decrypt(String base64, String access_token_Base64) throws AesException {
        try {
            byte[] bKey = Base64.decode(access_token_Base64, Base64.DEFAULT);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The IV is the first 16 bytes of the decoded key, so the key must decode to at least
            // 16 bytes.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(bKey, 0, 16);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] encrypted = Base64.decode(base64, Base64.DEFAULT);
            // NoPadding leaves the padding bytes in the plaintext, so unpad removes them before
            // UTF-8 decoding.
            return new String(Pkcs7Unpadder.unpad(cipher.doFinal(encrypted)), charset);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, such as bad Base64 or a wrong key length, becomes an AesException
            // carrying the decryptError message.
            throw sneakyThrow(new AesException(AesException.decryptError));
        }
    }

    /**
     * 抛出受检异常而无需在方法上声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the inferred unchecked T lets a checked exception escape; the method never
        // returns, and the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
