/*
 * Turns a throwable's stack trace into a String by printing it into an in-memory StringWriter.
 */
package cn.fenrator.dcb.share.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    /**
     * The throwable's stack trace as text.
     */
    public static String convertExcpetionToString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
