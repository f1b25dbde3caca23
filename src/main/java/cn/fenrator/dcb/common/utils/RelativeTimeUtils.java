/*
 * Formats an epoch-millisecond time relative to now, falling back to a yyyy/MM/dd date from eight
 * days back.
 */
package cn.fenrator.dcb.common.utils;

import android.text.format.DateFormat;

import java.util.Date;

public class RelativeTimeUtils {

    public static String formatRelativeTime(long s) {
        long ms = System.currentTimeMillis() - s;
        // Ten minutes or less, and any future time, gives the just-now label; 90 minutes ago gives
        // 5,400,000 / 3,600,000 = 1 hour.
        if (ms <= 10 * 60 * 1000) {
            return "刚刚";
        } else if (ms < 60 * 60 * 1000) {
            return ms / (60 * 1000) + "分钟前";
        } else if (ms < 24 * 60 * 60 * 1000) {
            return ms / (60 * 60 * 1000) + "小时前";
        } else if (ms < 2 * 24 * 60 * 60 * 1000) {
            return "昨天";
        } else if (ms < 3 * 24 * 60 * 60 * 1000) {
            return "前天";
        } else if (ms < 8 * 24 * 60 * 60 * 1000) {
            return ms / (24 * 60 * 60 * 1000) + "天前";
        } else {
            return DateFormat.format("yyyy/MM/dd",new Date((s))).toString();
        }
    }
}
