/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as lowercase hex, 64
 * characters long. If the algorithm or the encoding is unavailable, the exception is printed and
 * an empty string is returned. A null input throws at getBytes.
 */
package cn.welvarex.liveness.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256生成哈希算法
 */
public class SHA256Util {

    /**
     * 字符串转成SHA-256哈希值
     */
    public static String getSHA256Str(String str) {
        MessageDigest messageDigest;
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            encodeStr = byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * 将byte转为16进制
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a signed byte into the range 0..255, e.g. -1 becomes 255 and then
            // "ff".
            temp = Integer.toHexString(bytes[i] & 0xFF);
            // Values below 16 give one hex digit, e.g. 10 gives "a", so a leading "0" is added to
            // make "0a" and keep every byte two characters wide.
            if (temp.length() == 1) {
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }
}
