/*
 * Provides the curves that enter and exit animations use to turn a progress fraction from 0 to 1
 * into an eased value, plus a scale factor for child items. Callers pick a shared instance
 * directly or by numeric id through fromId. Each subclass supplies its own in and out curves, and
 * getScale defaults to no scaling unless overridden.
 */
package cn.fenrator.dcb.usercenter.widget;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 用于提供过渡的抽象类。
 */
public abstract class Easing {

    /**
     * Shared stateless instances, so fromId hands out the same objects instead of allocating new
     * ones.
     */
    public static final Easing linear = new LinearEasing();
    public static final Easing accelerateDecelerate = new AccelerateDecelerateEasing();

    /**
     * 从它对应的ID中获取一个Easing实例。
     *
     * @param id The id.
     * @return 对应的Easing实例
     * @throws IllegalArgumentException 如果ID没有对应的实例 将抛出此异常
     */
    public static Easing fromId(int id) {
        // Id 0 maps to the accelerate-decelerate curve and id 1 to linear; any other id, negative
        // ones included, throws rather than falling back to a default.
        switch (id) {
            case 0:
                return accelerateDecelerate;
            case 1:
                return linear;
            default:
                throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    /**
     * 定义在为子项目需要缩放时应用的比例因子。
     *
     * @return 因子
     */
    public float getScale(float p) {
        // Base behaviour leaves items at their natural size for every progress value.
        return 1.0f;
    }

    /**
     * 进入动画时应用插值。
     *
     * @param p 整个动画立场的百分比，从0 - 1
     * @return 插值器，从0返回为初始值，返回1为目标值，忽略该目标的确切比例
     */
    public abstract float interpolateIn(float p);

    /**
     * 退出动画时应用插值器
     *
     * @param p 整个退出立场的百分比，从0 - 1
     * @return 插值器，从0返回为初始值，返回1为目标值，忽略该目标的确切比例
     */
    public abstract float interpolateOut(float p);

    /**
     * Both curves return progress unchanged, so entering and exiting move at a constant rate and
     * getScale stays 1.
     */
    public static class LinearEasing extends Easing {

        @Override
        public float interpolateIn(float p) {
            return p;
        }

        @Override
        public float interpolateOut(float p) {
            return p;
        }
    }

    public static class AccelerateDecelerateEasing extends Easing {

        private final Interpolator accelerateInterpolator;
        private final Interpolator decelerateInterpolator;

        /**
         * A factor of 3 makes the platform interpolators raise progress to the sixth power, which
         * gives a sharp ease.
         */
        public AccelerateDecelerateEasing() {
            this(3.0f);
        }

        /**
         * The same factor feeds both curves, so the exit curve mirrors the enter curve: out(p)
         * equals 1 minus in(1 - p).
         */
        public AccelerateDecelerateEasing(float factor) {
            accelerateInterpolator = new AccelerateInterpolator(factor);
            decelerateInterpolator = new DecelerateInterpolator(factor);
        }

        @Override
        public float interpolateIn(float p) {
            return accelerateInterpolator.getInterpolation(p);
        }

        @Override
        public float interpolateOut(float p) {
            return decelerateInterpolator.getInterpolation(p);
        }

        @Override
        public float getScale(float p) {
            // Equals 1 at both ends (p=0: 1/(1-0+0); p=1: 1/(1-1+1)) and dips in between; with the
            // default factor, p=0.5 gives in≈0.0156 and out≈0.9844, so the scale is
            // 1/1.96875≈0.51.
            return 1.0f / (1.0f - interpolateIn(p) + interpolateOut(p));
        }
    }
}
