/*
 * Adds an ASCII letter-and-digit check to the commons-lang string helpers.
 */
package cn.fenrator.dcb.common.utils;

public class StringValidator extends org.apache.commons.lang3.StringUtils {

    public static boolean isAlphanumeric(String value) {
        return value.matches("^[a-z0-9A-Z]+$");
    }
}
