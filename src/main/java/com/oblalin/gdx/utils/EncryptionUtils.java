/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode. Each encrypt draws a fresh random IV,
 * puts it in front of the cipher text and Base64-encodes the whole. Decrypt splits the decoded
 * bytes at 16 and uses the same key. Both build their Cipher through one shared helper.
 */
package com.oblalin.gdx.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

/**
 * Encrypts text with AES (CBC, PKCS5 padding) under a 16 byte key. The result is Base64 text: a random IV followed
 * by the cipher text.
 */
public class EncryptionUtils {
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String text, byte[] key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));

            // copyOf zero-pads up to the full length, so the IV sits in bytes 0 to 15 and the
            // cipher text is copied in after it.
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.getEncoder().encodeToString(result);
        } catch (Exception ex) {
            // Any failure, such as a key that is not 16, 24 or 32 bytes long, is rethrown
            // unchecked.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * @return The decrypted text; "" for empty text; null for what cannot be decrypted.
     */
    public static String decrypt(String text, byte[] key) {
        if (text == null) return null;
        if (text.isEmpty()) return "";

        try {
            // Bad Base64, a wrong key, bad padding or data shorter than the 16 byte IV all throw
            // here or in doFinal, and the catch turns that into null.
            byte[] data = Base64.getDecoder().decode(text.trim());
            byte[] iv = Arrays.copyOf(data, IV_LENGTH);
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
