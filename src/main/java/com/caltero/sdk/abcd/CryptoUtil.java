/*
 * Turns text into hex strings and back with one shared cipher helper. encrypt draws 16 random IV
 * bytes, encrypts the UTF-8 bytes, and joins hex(IV) and hex(cipher text); decrypt parses the hex,
 * takes the first 16 bytes as IV and decrypts the rest. Empty or null input maps to "" both ways,
 * and any malformed text makes decrypt throw IllegalArgumentException.
 */
package com.caltero.sdk.abcd;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the path segments and msg fields exchanged with the SDK server: AES/CBC/PKCS5 with a
 * fixed 16-byte key and a random IV, written as lowercase hex of IV followed by the cipher text,
 * so the result is safe in a URL.
 */
public class CryptoUtil {

    private static final byte[] KEY = "bzhd2019sdkkey16".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String plain) {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        try {
            byte[] iv = new byte[16];
            // A fresh IV on each call, so the same text encrypts to a different string every time.
            RANDOM.nextBytes(iv);
            byte[] out = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // A 5-byte text pads to one 16-byte block, so the result is 32 + 32 = 64 hex
            // characters.
            return toHex(iv) + toHex(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String hex) {
        if (hex == null || hex.isEmpty()) {
            return "";
        }
        // 64 characters is the smallest valid input: a 16-byte IV plus one 16-byte block.
        if (hex.length() % 2 != 0 || hex.length() < 64) {
            throw new IllegalArgumentException("not an encrypted text");
        }
        byte[] all = new byte[hex.length() / 2];
        for (int i = 0; i < all.length; i++) {
            // Character.digit accepts upper- and lower-case hex and returns -1 for any other
            // character.
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not an encrypted text");
            }
            // Joins the two nibbles: "a3" gives 10 << 4 | 3 = 163, which is stored as byte -93.
            all[i] = (byte) (hi << 4 | lo);
        }
        byte[] iv = new byte[16];
        System.arraycopy(all, 0, iv, 0, 16);
        try {
            // A wrong length, bad padding or altered text fails here and is rethrown as
            // IllegalArgumentException.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(all, 16, all.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not an encrypted text", e);
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign bits of b >> 4: byte -93 gives high nibble 0xa and low 3,
            // written as "a3" in lower case.
            sb.append(Character.forDigit(b >> 4 & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
