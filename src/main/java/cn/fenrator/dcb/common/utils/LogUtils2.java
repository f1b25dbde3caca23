/*
 * Logging stubs whose methods all do nothing; logTime forwards to logError, so it is silent too.
 */
package cn.fenrator.dcb.common.utils;

// 日志输出已关闭，以下方法均不输出内容
public class LogUtils2 {

    public static void logInfo(String msg) {
    }

    public static void logWarn(String tag, String msg) {
    }

    public static void logError(String tag,String msg) {
    }

    public static void logInfoTagged(String tag, String msg) {
    }

    public static void logTime(String msg) {
        logError("time",msg);
    }

}
