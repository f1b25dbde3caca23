/*
 * Returns the first number hex characters of a random UUID with the dashes removed. There are 32
 * available; a number outside 0 to 32 throws, which is caught and turns into an empty string.
 */
package cn.fenrator.dcb.common.utils;

import java.util.UUID;

/**
 * 随机生成序列号
 */
public class UUIDUtils {
    public static String randomUuid(int number) {
        try {
            UUID uuid = UUID.randomUUID();
            String str = uuid.toString();
            String temp = str.replace("-", "");
            return temp.substring(0, number);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
