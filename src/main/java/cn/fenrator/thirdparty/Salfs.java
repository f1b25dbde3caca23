/*
 * Reversibly scrambles strings. encode XORs each byte with a secret byte, cycling through the
 * secret by index, and then Base64-encodes the result; decode undoes these steps in the reverse
 * order. Both methods use the platform default charset.
 */
package cn.fenrator.thirdparty;

import android.util.Base64;

public class Salfs {
    private static String screct = "SALFS_SECRET_PLACEHOLDER";
    private static byte[] secretBytes = screct.getBytes();


    public static String encode(String s) {
        byte[] result = s.getBytes();
        for (int i = 0; i < result.length; i++) {
            // Byte i is paired with secret byte i mod the secret's length, so applying the same
            // XOR again restores it.
            result[i] = (byte) (result[i] ^ secretBytes[i % secretBytes.length]);
        }
        return new String(Base64.encode(result, Base64.DEFAULT));
    }

    public static String decode(String resultText) {

        byte[] resultTextBytes = Base64.decode(resultText, Base64.DEFAULT);
        for (int i = 0; i < resultTextBytes.length; i++) {
            resultTextBytes[i] = (byte) (resultTextBytes[i] ^ secretBytes[i % secretBytes.length]);
        }
        return new String(resultTextBytes);
    }
}
