/*
 * Static helpers that show an image from a URL string or a drawable resource id in a
 * RecyclingImageView, by building ImageOptions and installing the controller that
 * FrescoHelper.convertOption returns. Every public entry defers its work with view.post, so the
 * options are built when the view's message queue runs, and resize can use a size the view already
 * has. Options are filled in a fixed order: size first, then any rounding, then the gray defaults
 * from builder(), then overrides from the caller. Some overloads return early on an empty URL,
 * while others check only the view.
 */
package cn.fenrator.thirdparty.manager;

import android.net.Uri;
import android.widget.ImageView;

import cn.fenrator.thirdparty.R;
import cn.fenrator.thirdparty.db.StringUtils;
import cn.fenrator.thirdparty.fresco.FrescoHelper;
import cn.fenrator.thirdparty.fresco.ImageOptions;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class $Image {

	/**
	 * 图片地址转Uri
	 */
	private static Uri getParse(String url){
		return Uri.parse(url);
	}

	/**
	 * 设置默认加载效果
	 */
	private static void builder(ImageOptions.Builder builder){
		// The same gray shape serves as both the loading and the failure placeholder, so a bad URL
		// looks the same as one still loading.
		builder.showImageOnLoading(R.drawable.shape_round0_gray);
		builder.showImageOnFail(R.drawable.shape_round0_gray);
	}
	
	/**
	 * 默认加载效果
	 */
	public static ImageOptions getsDefaultOpts(RecyclingImageView view) {
		ImageOptions.Builder builder = new ImageOptions.Builder();
		// resize runs before build(); if the view has no usable size yet, no target size is set.
		resize(view, builder);
		builder(builder);
		return (builder.build());
	}

	/**
	 * 显示图片(图片地址必须真实有效)
	 * @param view  承载view
	 * @param url 图片地址
	 */
	public static void $(RecyclingImageView view, String url) {
		if (view == null || StringUtils.isEmpty(url)) {
			return;
		}
		
		// Running inside post() rather than at once gives layout a chance to finish first, so
		// getWidth/getHeight inside resize are more likely to be non-zero.
		view.post(() -> {
			ImageOptions options = getsDefaultOpts(view);
			view.setController(FrescoHelper.convertOption(view, getParse(url), options).build());
		});
	}

	/**
	 * 显示图片后，以附加的 listener 重新构建请求，对图片进行二次加载
	 * @param view  承载view
	 * @param url 图片地址
	 * @param listener 附加到图片请求上的处理对象
	 */
	public static void $(RecyclingImageView view, String url, Postprocessor listener) {
		if (view == null || StringUtils.isEmpty(url)) {
			return;
		}

		view.post(() -> {
			ImageOptions options = getsDefaultOpts(view);
			view.setController(FrescoHelper.convertOption(view, getParse(url), options).build());

			// A second request is built from the same URI with the postprocessor attached, and it
			// replaces the controller set just above.
			ImageRequest request =
					ImageRequestBuilder.newBuilderWithSource(getParse(url))
							.setPostprocessor(listener)
							.build();

			// setOldController hands over the controller currently on the view, so Fresco can
			// reuse it rather than allocate another.
			view.setController((PipelineDraweeController) Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setOldController(view.getController())
					.build());
		});
	}

	/**
	 * 显示图片，带有加载失败或者等待时的占位图
	 * @param view  承载view
	 * @param url 图片地址
	 * @param id 图片资源ID
	 */
	public static void $(RecyclingImageView view, String url, int id) {
		if (view == null || StringUtils.isEmpty(url)) {
			return;
		}

		view.post(() -> {
			ImageOptions.Builder builder = new ImageOptions.Builder();
			resize(view, builder);
			builder(builder);
			// These calls come after builder(), so the caller's id is the last placeholder value
			// given. CENTER_INSIDE is set only in this overload.
			builder.showImageOnFail(id)
					.showImageOnLoading(id)
					.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ImageOptions options =  builder.build();

			view.setController(FrescoHelper.convertOption(view, getParse(url), options).build());
		});
	}

	/**
	 * 显示图片(图片地址必须真实有效)
	 * @param view  承载view
	 * @param url 图片地址
	 * @param options 图片显示设置选项
	 */
	public static void $(RecyclingImageView view, String url, ImageOptions options) {
		// Only the view is checked here; url goes to getParse without the empty check used
		// elsewhere.
		if (view == null) {
			return;
		}
		
		view.post(() -> view.setController(FrescoHelper.convertOption(view, getParse(url), options).build()));
	}

	/**
	 * 显示图片，且该区域为以 corner 为半径的圆角（图片地址必须真实有效）
	 * @param view  承载view
	 * @param url 图片地址
	 * @param corner 显示的圆角半径
	 */
	public static void $f(RecyclingImageView view, String url, int corner) {
		if (view == null) {
			return;
		}

		view.post(() -> {
			ImageOptions.Builder builder = new ImageOptions.Builder();
			resize(view, builder);
			// One int radius becomes the same float for all four corners; for example, corner 8
			// gives 8f, 8f, 8f, 8f.
			float rounded = (float) corner;
			builder.setRoundedRadius(rounded, rounded, rounded,rounded);
			builder(builder);
			ImageOptions opts = builder.build();
			view.setController(FrescoHelper.convertOption(view, getParse(url), opts).build());
		});
	}

	/**
	 * 显示圆形图片（图片地址必须真实有效）
	 * @param view  承载view
	 * @param url 图片地址
	 */
	public static void $r(RecyclingImageView view, String url){
		if (view == null || StringUtils.isEmpty(url)) {
			return;
		}
		
		view.post(() -> {
			ImageOptions.Builder builder = new ImageOptions.Builder();
			resize(view, builder);
			// isRounded(true) asks for a circular result rather than per-corner radii.
			builder.isRounded(true);
			builder(builder);
			ImageOptions options = builder.build();

			view.setController(FrescoHelper.convertOption(view, getParse(url), options).build());
		});
	}

	/**
	 * 显示圆形图片，带有加载失败或者等待时的占位图
	 * @param view  承载view
	 * @param url 图片地址
	 * @param id 图片资源ID
	 */
	public static void $r(RecyclingImageView view, String url, int id){
		if (view == null) {
			return;
		}

		view.post(() -> {
			ImageOptions.Builder builder = new ImageOptions.Builder();
			resize(view, builder);
			builder.isRounded(true);
			builder(builder);
			// Set after builder(), so id is the last loading and failure image given, in place of
			// the gray shape.
			builder.showImageOnLoading(id);
			builder.showImageOnFail(id);

			ImageOptions options = builder.build();

			view.setController(FrescoHelper.convertOption(view, getParse(url), options).build());
		});
	}

	/**
	 * 显示图片，可选择黑白显示
	 * @param view  承载view
	 * @param url 图片地址
	 * @param isShowGrayFlag true: 黑白  false: 正常显示
	 */
	public static void $(RecyclingImageView view, String url, boolean isShowGrayFlag) {
		if (view == null) {
			return;
		}

		// The flag goes to the four-argument convertOption; the default options are still built
		// inside post so resize sees the view's size.
		view.post(() -> view.setController(FrescoHelper.convertOption(view, getParse(url), getsDefaultOpts(view), isShowGrayFlag).build()));
	}

	/**
	 * 显示资源图片
	 * @param view  承载view
	 * @param resId 图片资源ID
	 * @param options 图片显示设置选项
	 */
	public static void $(RecyclingImageView view, int resId, ImageOptions options) {
		if (view == null) {
			return;
		}

		// UriUtil.getUriForResourceId turns the resource id into a Fresco "res" URI, so local
		// drawables go through the same pipeline as network images.
		view.post(() -> view.setController(FrescoHelper.convertOption(view, UriUtil.getUriForResourceId(resId), options).build()));
	}

	/**
	 * 显示资源图片
	 * @param view  承载view
	 * @param resId 图片资源ID
	 */
	public static void $(RecyclingImageView view, int resId) {
		if (view == null) {
			return;
		}

		view.post(() -> view.setController(FrescoHelper.convertOption(view, UriUtil.getUriForResourceId(resId), getsDefaultOpts(view)).build()));
	}

	/**
	 * 控件已有尺寸时，按控件的宽高设置图片大小
	 */
	public static void resize(RecyclingImageView iv, ImageOptions.Builder builder) {
		if (iv == null) {
			return;
		}
		// Both sides must exceed 1 px. A 0x0 view that is not laid out is skipped and decoded
		// without a target size, while a 120x80 view gives resizeTo(120, 80).
		if (iv.getWidth() > 1 && iv.getHeight() > 1) {
			builder.resizeTo(iv.getWidth(), iv.getHeight());
		}
	}
}
