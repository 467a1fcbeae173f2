/*
 * Encrypts and decrypts text with DES under KPSuperConstants.DES_KEY, treating text as UTF-8 and
 * carrying cipher bytes as Base64 without line breaks. HttpToolkit uses decode on the data field
 * of the server's answers.
 */
package com.beltato.supersdk.utils;

import android.util.Base64;

import com.beltato.supersdk.api.KPSuperConstants;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the protocol's key, as Base64 text: the data field of the
 * server's answers.
 */
public class DesUtil {

    public static String encode(String text) {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
                    new DESKeySpec(KPSuperConstants.DES_KEY.getBytes(StandardCharsets.UTF_8))));
            return cipher.doFinal(input);
        } catch (Exception e) {
            // Any crypto error, such as bad padding from broken input, surfaces as an unchecked
            // IllegalArgumentException, which callers such as HttpToolkit.checkResult catch.
            throw new IllegalArgumentException("DES failed", e);
        }
    }
}
