/*
 * Wraps AES in CBC mode with PKCS5 padding so text can travel as strings: encrypt turns UTF-8 text
 * into Base64, decrypt reverses it, both through crypt with the shared defaultIv.
 */
package com.elvinex.pksdk.internal;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 **/
public class AesUtil {

    static String defaultIv = "";

    /**
     * 加密
     *
     * @param data 待加密内容
     * @param key  加密密码
     */
    public static String encrypt(String data, String key) {
        return crypt(data, key, defaultIv.getBytes(), Cipher.ENCRYPT_MODE);
    }


    /**
     * Any exception, such as a key whose byte length is not 16, 24 or 32, or input that is not
     * valid Base64, is logged and yields null, so callers must check for null.
     */
    public static String crypt(String str, String key, byte[] iv, int mode) {
        // 判断是加密还是解密
        boolean isEncrypt = mode == Cipher.ENCRYPT_MODE;
        try {
            // 加密时取UTF-8字节，解密时先做base64解码
            byte[] content;
            if (isEncrypt) {
                content = str.getBytes("UTF-8");
            } else {
                content = Base64.decode(str, Base64.NO_WRAP);
            }

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"),
                    new IvParameterSpec(iv));
            byte[] result = cipher.doFinal(content);
            if (isEncrypt) {
                // NO_WRAP keeps the Base64 output on one line with no trailing newline.
                return new String(Base64.encode(result, Base64.NO_WRAP));
            } else {
                return new String(result, "UTF-8");
            }
        } catch (Exception e) {
            SdkLog.debug("aes error:" + e.getMessage());
        }
        return null;
    }

    public static String decrypt(String data, String key) {
        return crypt(data, key, defaultIv.getBytes(), Cipher.DECRYPT_MODE);
    }

}
