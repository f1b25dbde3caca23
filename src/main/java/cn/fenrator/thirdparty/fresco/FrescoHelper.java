/*
 * Applies placeholder, failure image, scale type and rounding straight to the view's hierarchy,
 * then builds an image request with optional resizing and grayscale postprocessing and wraps it in
 * a controller builder. Hierarchy changes show at once; the request and the load listener only
 * take effect once the caller builds the returned builder and sets the controller on the view.
 * $Bitmap supplies the grayscale conversion.
 */
package cn.fenrator.thirdparty.fresco;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Turns ImageOptions into a Fresco controller builder for a drawee view.
 */
public class FrescoHelper {

    /**
     * Uses the options' own grayscale flag; the other overload lets a caller override it for one
     * call without changing the options.
     */
    public static PipelineDraweeControllerBuilder convertOption(SimpleDraweeView view, Uri uri, ImageOptions options) {
        return convertOption(view, uri, options, options.isGrayscale());
    }

    public static PipelineDraweeControllerBuilder convertOption(SimpleDraweeView view, Uri uri, ImageOptions options, final boolean grayscale) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // Zero means unset, so the view keeps whatever placeholder it already had.
        if (options.getImageOnLoading() != 0) {
            hierarchy.setPlaceholderImage(options.getImageOnLoading());
        }
        if (options.getImageOnFail() != 0) {
            hierarchy.setFailureImage(options.getImageOnFail());
        }
        // Null leaves the hierarchy's current scale type in place.
        if (options.getImageScaleType() != null) {
            hierarchy.setActualImageScaleType(toScaleType(options.getImageScaleType()));
        }
        if (options.isRounded()) {
            // Full gives a circle; Corner passes the four radii in top-left, top-right,
            // bottom-right, bottom-left order, which is the order fromCornersRadii expects.
            RoundingParams rounding = options.getRoundedType() == ImageOptions.RoundedType.Full
                    ? RoundingParams.asCircle()
                    : RoundingParams.fromCornersRadii(options.getRoundedTopLeft(), options.getRoundedTopRight(),
                    options.getRoundedBottomRight(), options.getRoundedBottomLeft());
            // The border width and color come from the options for both shapes.
            rounding.setBorder(options.getRoundedBorderColor(), options.getRoundedBorderWidth());
            hierarchy.setRoundingParams(rounding);
        } else {
            // Clears rounding so that a reused view does not keep corners from an earlier set of
            // options.
            hierarchy.setRoundingParams(null);
        }

        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        // Both sides must be positive: resizeTo(200, 0) skips resizing, and the image decodes at
        // full size.
        if (options.getResizeWidth() > 0 && options.getResizeHeight() > 0) {
            request.setResizeOptions(new ResizeOptions(options.getResizeWidth(), options.getResizeHeight()));
        }
        if (grayscale) {
            // Runs on each decoded image: toGrayscale makes a new gray bitmap from source, which
            // is then drawn over dest, the bitmap Fresco shows, at 0,0.
            request.setPostprocessor(new BasePostprocessor() {
                @Override
                public void process(android.graphics.Bitmap dest, android.graphics.Bitmap source) {
                    android.graphics.Bitmap gray = cn.fenrator.thirdparty.manager.$Bitmap.toGrayscale(source);
                    new android.graphics.Canvas(dest).drawBitmap(gray, 0, 0, null);
                }
            });
        }
        // Final so the anonymous listener can capture it; null means no controller listener is set
        // at all.
        final ImageOptions.OnLoadEndListener onLoadEnd = options.getOnLoadEndListener();
        return Fresco.newDraweeControllerBuilder()
                .setControllerListener(onLoadEnd == null ? null : new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, android.graphics.drawable.Animatable animatable) {
                        // Fires once the final image is set and passes its width, height and
                        // quality level.
                        onLoadEnd.onLoadEnd(info.getWidth(), info.getHeight(), info.getQualityInfo().getQuality());
                    }
                })
                .setImageRequest(request.build())
                .setOldController(view.getController())
                .setAutoPlayAnimations(true);
    }

    /**
     * Maps ImageView scale types to Fresco's; MATRIX and FIT_CENTER both fall to the default
     * branch, so MATRIX becomes FIT_CENTER.
     */
    private static ScalingUtils.ScaleType toScaleType(ImageView.ScaleType scaleType) {
        switch (scaleType) {
            case CENTER:
                return ScalingUtils.ScaleType.CENTER;
            case CENTER_CROP:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case CENTER_INSIDE:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case FIT_START:
                return ScalingUtils.ScaleType.FIT_START;
            case FIT_END:
                return ScalingUtils.ScaleType.FIT_END;
            case FIT_XY:
                return ScalingUtils.ScaleType.FIT_XY;
            default:
                return ScalingUtils.ScaleType.FIT_CENTER;
        }
    }
}
