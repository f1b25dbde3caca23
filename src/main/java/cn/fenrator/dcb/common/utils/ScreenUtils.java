/*
 * Reads the default display's current width and height in pixels through WindowManager. The class
 * has only static members and cannot be instantiated.
 */
package cn.fenrator.dcb.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ScreenUtils {

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Runs once at class load, before any method, and stores a join-point description of a
        // printStackTrace call in the static field.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("ScreenUtils.java", ScreenUtils.class);
        joinPoint = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1", "printStackTrace", "java.lang.Exception", "", "", "", "void"), 60);
    }

    /**
     * utility class
     */
    private ScreenUtils() {
        // Throwing here also blocks creation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The values reflect the current orientation, so width and height swap after rotation.
        return outMetrics.widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
