/*
 * Encrypts UTF-8 text with AES and returns the result as Base64 through Base64Codec; decrypt runs
 * the same steps in reverse with the same key.
 */
package cn.fenrator.dcb.common.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * AES ECB PKCS5Padding加密解密工具类
     */

    public static String encrypt(String data, String key) throws Exception {
        byte[] bytes_key = key.getBytes();
        // The key string's bytes, in the platform default charset, are the raw AES key, so they
        // must be 16, 24 or 32 bytes or init throws.
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes_key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding/");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] byte_encode = data.getBytes("UTF-8");
        // Padding rounds up to whole 16-byte blocks: 20 input bytes become 32 bytes, which encode
        // to 44 Base64 characters.
        byte[] byte_AES = cipher.doFinal(byte_encode);
        String result = Base64Codec.encode(byte_AES);
        return result;
    }

    public static String decrypt(String data, String key) throws Exception {
        byte[] bytes_key = key.getBytes();

        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes_key, "AES");

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding/");

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

        byte[] code = Base64Codec.decode(data);


        byte[] decode = cipher.doFinal(code);

        String result = new String(decode, "UTF-8");
        return result;

    }

}
