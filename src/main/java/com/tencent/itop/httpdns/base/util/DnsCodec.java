/*
 * Encrypts strings to lower-case hex and decrypts such hex back, building a fresh DES cipher on
 * each call from the key's UTF-8 bytes.
 */
package com.tencent.itop.httpdns.base.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The HttpDns service's wire encoding: DES (ECB, PKCS5Padding) keyed with the key's bytes, carried
 * as lower-case hex.
 */
public final class DnsCodec {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encrypt(String plain, String key) throws GeneralSecurityException {
        final byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        final StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf after the shift drops the sign bits of negative bytes, so byte 0xa7
            // gives HEX[10] and HEX[7], "a7".
            hex.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return hex.toString();
    }

    public static String decrypt(String hex, String key) throws GeneralSecurityException {
        // Each byte takes two hex digits, so an odd length cannot be decoded.
        if (0 != hex.length() % 2) {
            throw new IllegalArgumentException("odd hex length");
        }
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not hex throws NumberFormatException before any decryption is tried.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // A new Cipher is built on each call, so no cipher state is shared between calls.
        final Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher;
    }
}
