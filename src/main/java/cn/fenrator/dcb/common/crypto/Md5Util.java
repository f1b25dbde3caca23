/*
 * Hashes a string's default-charset bytes with MD5 into 32 lowercase hex characters; if MD5 is
 * unavailable, it prints the exception and returns an empty string.
 */
package cn.fenrator.dcb.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final String tag = Md5Util.class.getSimpleName();

    public static String md5(String para) {
        StringBuffer buf = new StringBuffer("");
        try {
            MessageDigest md = null;
            md = MessageDigest.getInstance("MD5");
            md.update(para.getBytes());
            byte b[] = md.digest();
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Converts the signed byte to 0–255 and pads values under 16, so byte -6 gives
                // "fa" and 10 gives "0a".
                if (i < 0) {
                    i += 256;
                }

                if (i < 16) {
                    buf.append("0");
                }

                buf.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return buf.toString();
    }

}
