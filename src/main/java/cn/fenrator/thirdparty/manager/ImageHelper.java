/*
 * Applies optional bitmap changes described by ImageOptions: rounding and grayscale, each done by
 * $Bitmap. Each method returns the input bitmap unchanged when the options are null, the matching
 * flag is off, or the bitmap is null.
 */
package cn.fenrator.thirdparty.manager;

import android.content.res.Resources;
import android.graphics.Bitmap;

import cn.fenrator.thirdparty.fresco.ImageOptions;

public class ImageHelper {
	/**
	 * 通过给定的选项配置，将图片位图转为圆角位图输出
	 */
    public static Bitmap roundedIfNeeded(Resources res, Bitmap bitmap, ImageOptions opt) {
		if (null == opt || !opt.isRounded()
			|| null == bitmap) {
			return bitmap;
		}
		
		// Full gives a fully rounded bitmap with the configured border. Corner passes only the
		// top-left radius. Any other rounded type leaves the bitmap as it is.
		if (opt.getRoundedType() == ImageOptions.RoundedType.Full) {
			bitmap = $Bitmap.getRoundedBitmap(bitmap, opt.getRoundedBorderWidth(), opt.getRoundedBorderColor());
		}
		else if (opt.getRoundedType() == ImageOptions.RoundedType.Corner) {
			bitmap = $Bitmap.getRoundedCornerBitmap(bitmap, opt.getRoundedTopLeft(),
				opt.getRoundedBorderWidth(), opt.getRoundedBorderColor());
		}

		return bitmap;
	}
	
    
    /** 通过给定的选项配置，将图片位图转为灰度位图输出 */
	public static Bitmap toGrayscaleIfNeeded(Resources res, Bitmap bitmap, ImageOptions opt) {
		if (null != opt && opt.isGrayscale()
			&& null != bitmap) {
			bitmap = $Bitmap.toGrayscale(bitmap);
		}

		return bitmap;
	}
}
