/*
 * Formats the current time as text and keeps public date pattern strings for callers.
 */
package cn.fenrator.dcb.common.utils.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DateUtil {
    private static JoinPoint.StaticPart joinPoint = null;
    public static String currentDateTime(){
        SimpleDateFormat format;
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe;
        // the pattern field is read at call time, so reassigning it changes the output.
        format=new SimpleDateFormat(DATETIME_MS_PATTERN);
        Calendar calendar = Calendar.getInstance();
        return format.format(calendar.getTime());
    }

    public static String DATE_PATTERN = "yyyy-MM-dd";

    public static String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A single S prints milliseconds unpadded: 5 ms gives .5 and 500 ms gives .500, so the
     * fraction has one to three digits.
     */
    public static String DATETIME_MS_PATTERN = "yyyy-MM-dd HH:mm:ss.S";

    public static String CHINESE_DATE_PATTERN = "yyyy年MM月dd";

    public static String CHINESE_DATETIME_PATTERN = "yyyy年MM月dd日  HH时mm分ss秒";

    public static String CHINESE_DATETIME_MS_PATTERN = "yyyy年MM月dd日  HH时mm分ss秒SSS毫秒";

    /** Aspectj types */
    private static void ajcClinit() {
        Factory jpFactory = new Factory("DateUtil.java", DateUtil.class);
        joinPoint = jpFactory.makeSJP("method-call", jpFactory.makeMethodSig("1", "printStackTrace", "java.text.ParseException", "", "", "", "void"), 119);
    }

    static {
        ajcClinit();
    }

}
