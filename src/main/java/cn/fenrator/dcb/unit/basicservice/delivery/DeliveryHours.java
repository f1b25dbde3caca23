/*
 * Picks a delivery notice from the device's current local hour.
 */
package cn.fenrator.dcb.unit.basicservice.delivery;

import java.util.Calendar;

/**
 * 配送时间提示
 */
public class DeliveryHours {

    static public String getDeliveryNotice(){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 0 to 18 give the same-day notice; hour 19 or later gives the next-day one.
        if (hour < 19) {
            return "今日19点前送出";
        }else {
            return "明日9到-19点送出";
        }
    }
}
