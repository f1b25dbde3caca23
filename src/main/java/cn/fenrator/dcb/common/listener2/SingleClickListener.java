/*
 * Click listener that lets at most one click through per time window and forwards accepted clicks
 * to onSingleClick. A static join point describing onClick is built once when the class loads, and
 * every click, including dropped ones, is reported to Statistics through it before the time check.
 * The window defaults to 2000 ms and is measured from the last accepted click.
 */
package cn.fenrator.dcb.common.listener2;

import android.view.View;

import cn.fenrator.dcb.Statistics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class SingleClickListener implements View.OnClickListener {
    /**
     * Shared by all instances; filled once by the static initialiser below and reused for every
     * click report.
     */
    private static JoinPoint.StaticPart staticPart = null;
    static {
        initStaticPart();
    }
    private static void initStaticPart() {
        Factory factory = new Factory("OnSingClickListener.java", SingleClickListener.class);
        staticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "cn.fenrator.dcb.common.listener.OnSingClickListener", "android.view.View", "v", "", "void"), 25);
    }
    /**
     * 正常情况下，暂定2秒才允许触发一次
     */
    private int intervalMillis = 2000;

    /**
     * The window is in milliseconds; zero or a negative value lets every click through, because
     * any positive time difference exceeds it.
     */
    public SingleClickListener(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * 默认，正常情况下，暂定2秒才允许触发一次
     */
    public SingleClickListener() {
        this(2000);
    }

    /**
     * Starts at 0, so the first click always passes, because the current epoch time is far larger
     * than any window.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // The report to Statistics happens before the time check, so throttled clicks are still
        // reported.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        Statistics.aspectOf().onItemPreClick(joinPoint);
        long currentTimeMillis = System.currentTimeMillis();
        // Strict comparison: with a 2000 ms window, clicks at T, T+1500 and T+2500 give
        // onSingleClick for T and T+2500 only; a click at exactly T+2000 would also be dropped.
        // Dropped clicks do not update lastClickTime, so they never extend the window.
        if (currentTimeMillis - lastClickTime > intervalMillis) {
            lastClickTime = currentTimeMillis;
            onSingleClick(v);
        }
    }

    /**
     * Called only for clicks that passed the window check, on the thread that delivered onClick.
     */
    public abstract void onSingleClick(View v);

}
