/*
 * Values object filled only through the nested Builder, which writes the private fields directly,
 * and read through getters by FrescoHelper. An unset int means none (0), a null scale type means
 * keep the view's own, and rounding defaults to Full, so enabling it alone gives a circle.
 */
package cn.fenrator.thirdparty.fresco;

import android.widget.ImageView;

/**
 * Display options for one image: placeholders, scale type, target size, rounding and grayscale.
 */
public class ImageOptions {

    public enum RoundedType {
        Full, Corner
    }

    /**
     * Drawable resource id; 0 means no placeholder, and FrescoHelper then skips it.
     */
    private int imageOnLoading;
    /**
     * Drawable resource id; 0 means no failure image.
     */
    private int imageOnFail;
    /**
     * Null keeps the view's existing scale type.
     */
    private ImageView.ScaleType imageScaleType;
    /**
     * Resizing applies only when both the width and the height are above zero.
     */
    private int resizeWidth;
    private int resizeHeight;
    private boolean rounded;
    /**
     * Defaults to Full, so isRounded(true) on its own rounds the image to a circle.
     */
    private RoundedType roundedType = RoundedType.Full;
    /**
     * Corner radii in pixels, used only when roundedType is Corner.
     */
    private float roundedTopLeft;
    private float roundedTopRight;
    private float roundedBottomRight;
    private float roundedBottomLeft;
    /**
     * FrescoHelper applies the border width and color to both the circle and the corner shape.
     */
    private float roundedBorderWidth;
    private int roundedBorderColor;
    /**
     * Read by the convertOption overload that takes no explicit grayscale flag.
     */
    private boolean grayscale;
    private OnLoadEndListener onLoadEndListener;

    /** Called when the image is shown: its width, height and quality. */
    public interface OnLoadEndListener {
        void onLoadEnd(int width, int height, int quality);
    }

    public OnLoadEndListener getOnLoadEndListener() {
        return onLoadEndListener;
    }

    public int getImageOnLoading() {
        return imageOnLoading;
    }

    public int getImageOnFail() {
        return imageOnFail;
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public boolean isRounded() {
        return rounded;
    }

    public RoundedType getRoundedType() {
        return roundedType;
    }

    public float getRoundedTopLeft() {
        return roundedTopLeft;
    }

    public float getRoundedTopRight() {
        return roundedTopRight;
    }

    public float getRoundedBottomRight() {
        return roundedBottomRight;
    }

    public float getRoundedBottomLeft() {
        return roundedBottomLeft;
    }

    public float getRoundedBorderWidth() {
        return roundedBorderWidth;
    }

    public int getRoundedBorderColor() {
        return roundedBorderColor;
    }

    public boolean isGrayscale() {
        return grayscale;
    }

    public static class Builder {

        /**
         * One instance per builder: build returns that same object, so setters called after build
         * still change options that were already handed out.
         */
        private ImageOptions options = new ImageOptions();

        public Builder showImageOnLoading(int resId) {
            options.imageOnLoading = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            options.imageOnFail = resId;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.imageScaleType = scaleType;
            return this;
        }

        /**
         * Both values must be above zero for FrescoHelper to resize the image.
         */
        public Builder resizeTo(int width, int height) {
            options.resizeWidth = width;
            options.resizeHeight = height;
            return this;
        }

        /**
         * Rounds the corners with the given radii, in pixels.
         */
        public Builder setRoundedRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            // Sets both rounded and roundedType, as isRounded also does, so whichever of the two
            // is called last decides the shape. For example, setRoundedRadius(8, 8, 0, 0) followed
            // by isRounded(true) gives a circle, and the radii stay stored but unused.
            options.rounded = true;
            options.roundedType = RoundedType.Corner;
            options.roundedTopLeft = topLeft;
            options.roundedTopRight = topRight;
            options.roundedBottomRight = bottomRight;
            options.roundedBottomLeft = bottomLeft;
            return this;
        }

        /**
         * Shows the image as a circle.
         */
        public Builder isRounded(boolean rounded) {
            // Passing false turns rounding off, even if setRoundedRadius ran before.
            options.rounded = rounded;
            options.roundedType = RoundedType.Full;
            return this;
        }

        public Builder onLoadEnd(OnLoadEndListener listener) {
            options.onLoadEndListener = listener;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
