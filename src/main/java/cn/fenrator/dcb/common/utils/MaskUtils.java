/*
 * Masks the middle of a string with asterisks, keeping the first pre and last last characters, and
 * returns null for empty input, negative counts or counts longer than the string.
 */
package cn.fenrator.dcb.common.utils;

import android.text.TextUtils;

public class MaskUtils {


    /**
     * 把一段String中间部分用*遮掩
     *
     * @param origin 要遮盖的string
     * @param pre    保留前多少位
     * @param last   保留后多少位
     */
    public static String maskString(String origin, int pre, int last) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        if ((pre + last) > origin.length()) {
            return null;
        }

        if (pre < 0 || last < 0) {
            return null;
        }

        int middleLen = origin.length() - (pre + last);

        StringBuffer middleBuf = new StringBuffer();

        for (int i = 0; i < middleLen; i++) {
            middleBuf.append("*");
        }

        // For "13812345678" with pre 3 and last 4, the middle is 4 stars, giving "138****5678".
        return origin.substring(0, pre) +
                middleBuf + origin.substring(origin.length() - last);
    }
}
