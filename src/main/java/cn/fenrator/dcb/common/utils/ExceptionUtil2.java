/*
 * Turns a throwable's printed stack trace, including its "Caused by" chain, into a string,
 * returning "" only if reading the writer throws.
 */
package cn.fenrator.dcb.common.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil2 {

    public static String getStackTraceString(Throwable ex) {
        String stackTraceString = "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        try {
            // The text is read before close(); closing a StringWriter does not clear its buffer.
            stackTraceString = sw.toString();
            sw.flush();
            sw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stackTraceString;
    }

}
