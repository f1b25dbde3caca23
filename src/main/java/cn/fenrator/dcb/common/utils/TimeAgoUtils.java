/*
 * Turns the time elapsed since a given Date into a short Chinese relative label. It picks seconds,
 * minutes, hours, "昨天", days, 30-day months or 365-day years by fixed thresholds, and clamps each
 * count to at least 1.
 */
package cn.fenrator.dcb.common.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeAgoUtils {

    public static String formatTimeAgo(Date start){
        Date end = new Date();
        long num = 0;
        // start must be non-null. A start in the future gives a negative span, which lands in the
        // seconds branch and is clamped to "1秒前".
        long timeFrame = end.getTime() - start.getTime();
        //小于1分钟显示秒
        if(timeFrame < TimeUnit.MINUTES.toMillis(1)){
            num =  toSeconds(timeFrame);
            if (num <= 0) {
                num = 1;
            }
            return num +"秒前";
        }
        //小于45分钟显示分钟
        if(timeFrame < TimeUnit.MINUTES.toMillis(45)){
            num =  toMinutes(timeFrame);
            if (num <= 0) {
                num = 1;
            }
            return num +"分钟前";}
        //大于等于45分钟( < 24小时)，显示小时
        if(timeFrame < TimeUnit.HOURS.toMillis(24)){
            // Spans from 45 to 59 minutes truncate to 0 hours and are clamped, so 50 minutes reads
            // "1小时前".
            num =  toHours(timeFrame);
            if (num <= 0) {
                num = 1;
            }
            return num +"小时前";
        }
        //大于等于24 < 48小时，显示昨天
        if(timeFrame < TimeUnit.HOURS.toMillis(48)){
            return "昨天";
        }
        //大于等于48小时(< 30天)，显示天前
        if(timeFrame < TimeUnit.DAYS.toMillis(30)){
            num =  toDays(timeFrame);
            if (num <= 0) {
                num = 1;
            }
            return num +"天前";
        }
        //大于等于30天(< 336天)，显示月前
        if(timeFrame < TimeUnit.DAYS.toMillis(336)){
            // Months are whole 30-day blocks, so 95 days gives 3.
            num =  toMonths(timeFrame);
            if (num <= 0) {
                num = 1;
            }
            return num +"月前";
        }
        //大于等于336天，显示年前
        num =  toYears(timeFrame);
        if (num <= 0) {
            num = 1;
        }
        return num +"年前";
    }

    private static long toSeconds(long date){
        return TimeUnit.MILLISECONDS.toSeconds(date);
    }
    private static long toMinutes(long date){
        return TimeUnit.MILLISECONDS.toMinutes(date);
    }
    private static long toHours(long date){
        return TimeUnit.MILLISECONDS.toHours(date);
    }
    private static long toDays(long date){
        return TimeUnit.MILLISECONDS.toDays(date);
    }
    private static long toMonths(long date){
        return toDays(date)/30;
    }
    private static long toYears(long date){
        return toDays(date)/365;
    }
}
