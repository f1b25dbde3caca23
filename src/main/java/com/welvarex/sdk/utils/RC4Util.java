/*
 * Each call rebuilds the RC4 state from KEY, so calls are independent and the output length always
 * equals the input length.
 */
package com.welvarex.sdk.utils;

/**
 * RC4 加解密（对称，加密与解密相同）
 */
public class RC4Util {
    private static final byte[] KEY = "welvarex".getBytes();

    public static byte[] decrypt(byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // Key scheduling: permutes the 256-entry table, cycling through the key bytes read as
        // unsigned values.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (KEY[i % KEY.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        // Each output byte is the input byte XORed with the next keystream byte; an empty input
        // gives an empty array.
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
