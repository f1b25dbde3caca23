package cn.fenrator.dcb.usercenter.camera;

import android.content.res.Resources;

// class that can calculation dips (density-independent pixels) and pixels,
// generic function that can be used anywhere
public final class DensityUtil {
    /**
     * This method converts dp unit to equivalent pixels, depending on device density / dpi.
     */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest for non-negative values. Example: 10dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }
}
