/*
 * Throttles repeated clicks through one shared timestamp, so the 800 ms and 2 s checks each count
 * clicks accepted by the other.
 */
package cn.fenrator.dcb.common.utils;

/**
 * 防按钮快速点击工具
 */
public class ClickThrottle {

    private static long lastClickTime;

    /**
     * 是否快速点击（800毫秒）
     *
     * @return 是否二次点击间隔
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click is rejected without updating lastClickTime, so the gap is always measured from
        // the last accepted click. For clicks at t, t+500 and t+900, the click at t+500 is
        // rejected and the one at t+900 is accepted.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 是否快速点击(2秒)
     * @return 是否二次点击间隔
     */
    public static boolean isFastClickLong() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
