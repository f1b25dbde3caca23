/*
 * Swipe-to-dismiss full-screen image gallery, opened through the router as photoBrowser. The image
 * URLs, the URL to start at and a local file path come from the intent. Without a URL list, the
 * gallery falls back to a single stored URL or to the local file. A ViewPager adapter builds a
 * zoomable PhotoView for each page, loads it with Glide and records each page's load state in
 * loadStates. The page-change listener reads that state to show or hide a spinning loading
 * indicator. Close and save share one click handler that reports to the Statistics aspect, and
 * saving asks for storage permission before writing the current page's bitmap through FileUtils.
 */
package cn.fenrator.dcb.news.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.Statistics;
import cn.fenrator.dcb.common.utils.FileUtils;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.dcb.news.R;
import cn.fenrator.thirdparty.db.$SP;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rallaria.router.RouterActivity;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RouterActivity("photoBrowser")
public class PhotoBrowserActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Built once in the static block and combined with each click's view in onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    /**
     * URL the viewer opens at; its position in imageUrls picks the first page.
     */
    private String curImageUrl = "";
    private String[] imageUrls = new String[]{};
    private ViewPager pager;
    /**
     * Page count: the URL array length, or 1 when no array was passed.
     */
    private int imageCount;
    /**
     * Page on screen, -1 until onCreate picks the start page; Glide callbacks compare against it
     * so only the visible page's result changes the indicator.
     */
    private int curIndex = -1;
    private ImageView loadingIv;
    private ObjectAnimator loadingAnimator;
    private TextView orderTv, saveTv;
    private ImageView crossIv;
    // holds a page's own index once its image is loaded, -1 otherwise
    private int[] loadStates = null;
    /**
     * Read from the localImagPath extra and used only when imageUrls is null.
     */
    String localImagePath = "";

    static {
        initJoinPoints2();
    }

    // static part of the onClick join point reported to the Statistics aspect
    private static void initJoinPoints2() {
        Factory factory = new Factory("PhotoBrowserActivity.java",
                PhotoBrowserActivity.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1",
                "onClick", "cn.fenrator.dcb.news.ui.activity.PhotoBrowserActivity", "android.view.View", "view", "",
                "void"), 206);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features can only be requested before content is added, so this has to precede
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browser);
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        curImageUrl = getIntent().getStringExtra("curImageUrl");
        localImagePath = getIntent().getStringExtra("localImagPath");
        // With a URL array, every page gets a slot. Without one, a null curImageUrl is replaced by
        // the stored curImageUrl value, which is then cleared so a later launch does not reuse it.
        // A non-null curImageUrl leaves imageUrls null, so the single page shows the local file
        // instead.
        if (imageUrls != null) {
            imageCount = imageUrls.length;
            loadStates = new int[imageUrls.length];
        } else {
            if (curImageUrl == null) {
                curImageUrl = $SP.$("curImageUrl").getValue().toString();
                imageUrls = new String[]{curImageUrl};
                $SP.$("curImageUrl", "");
            }
            imageCount = 1;
            loadStates = new int[1];
        }

        // Java starts int arrays at 0, which would already mark page 0 as loaded, so every slot is
        // set to -1 first.
        resetLoadStates();


        orderTv = (TextView) findViewById(R.id.photo_order_tv);
        saveTv = (TextView) findViewById(R.id.photo_save_tv);
        saveTv.setOnClickListener(this);
        loadingIv = (ImageView) findViewById(R.id.photo_loading_iv);
        crossIv = (ImageView) findViewById(R.id.photo_cross_iv);
        crossIv.setOnClickListener(this);


        pager = (ViewPager) findViewById(R.id.photo_browser_pager);
        // Gap of 15 dp between pages, e.g. 45 px at density 3.0.
        pager.setPageMargin(((int) (15 * getResources().getDisplayMetrics().density)));

        pager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return imageCount;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's key object is its own PhotoView, so identity is the match.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (imageUrls != null) {
                    // A null or empty URL adds no view and falls through to return null.
                    if (imageUrls[position] != null && !"".equals(imageUrls[position])) {
                        PhotoView photoView = new PhotoView(PhotoBrowserActivity.this);
                        photoView.enable();
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // The position tag lets saveImage find the current page among the pager's
                        // children.
                        photoView.setTag(R.id.photo_browser_pager, position);
                        Glide.with(PhotoBrowserActivity.this).load(imageUrls[position])
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                Target<Drawable> target, boolean isFirstResource) {
                                        // Only the page on screen touches the indicator, stopping
                                        // the spinner and showing the error image; failures on
                                        // neighbouring preloaded pages leave it alone.
                                        if (position == curIndex) {
                                            initJoinPoints();
                                            showLoadError();
                                        }

                                        // Returning false lets Glide go on to its own failure
                                        // handling for the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        // Marked for every page, visible or not, so selecting a
                                        // preloaded page later skips the spinner.
                                        markLoaded(position);
                                        if (position == curIndex) {
                                            initJoinPoints();
                                        }
                                        // Returning false lets Glide still put the drawable into
                                        // the PhotoView.
                                        return false;
                                    }

                                }).into(photoView);
                        container.addView(photoView);
                        return photoView;
                    }
                } else {
                    // Without a URL array, the single page decodes the local file at once, so the
                    // indicator can be hidden right away.
                    if(localImagePath != null) {
                        PhotoView photoView = new PhotoView(PhotoBrowserActivity.this);
                        photoView.enable();
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        photoView.setTag(R.id.photo_browser_pager, position);
                        photoView.setImageBitmap(BitmapFactory.decodeFile(localImagePath));
                        container.addView(photoView);
                        initJoinPoints();
                        return photoView;
                    }
                }
                // Reached for an empty URL or a missing local path; no view is added for that
                // page.
                return null;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page's view is going away, so its slot returns to -1 and selecting it again
                // shows the spinner until Glide reports again.
                markNotLoaded(position);
                container.removeView((View) object);
            }
        });

        // The start page is the index of curImageUrl in imageUrls, or 0 when it is absent; the
        // search runs twice when it finds a match. Example: curImageUrl equal to imageUrls[2]
        // opens the third page.
        curIndex = showPermissionSettingsDialog() != -1 ? showPermissionSettingsDialog() : 0;

        pager.setCurrentItem(curIndex);
        // Kept equal to the current index.
        pager.setTag(curIndex);
        // The spinner starts unless a load for the start page has already been marked; the Glide
        // callback or the local-file branch hides it later.
        if (loadStates[curIndex] != curIndex) {
            showKeyboardNow();
        }

        // Shown one-based, e.g. index 0 of 5 pages reads 1/5.
        orderTv.setText((curIndex + 1) + "/" + imageCount);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A slot holding its own index means that page is loaded, so the indicator is
                // hidden; otherwise the spinner runs until that page's Glide callback arrives.
                if (loadStates[position] != position) {
                    showKeyboardNow();
                } else {
                    initJoinPoints();
                }
                PhotoBrowserActivity.this.curIndex = position;
                orderTv.setText((position + 1) + "/" + imageCount);
                pager.setTag(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Linear search of the first imageCount URLs for curImageUrl. It returns the earliest matching
     * index, so duplicate URLs resolve to the first one. It returns -1 when either value is null
     * or nothing matches.
     */
    private int showPermissionSettingsDialog() {
        int index = -1;
        if (imageUrls != null && curImageUrl != null) {
            for (int i = 0; i < imageCount; i++) {
                String url = imageUrls[i];
                if (curImageUrl.equals(url)) {
                    index = i;
                    break;
                }
            }
            return index;
        }
        return index;
    }

    @Override
    public void onClick(View view) {
        // The click is reported to the Statistics aspect before either control acts.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        Statistics.aspectOf().onItemPreClick(joinPoint);
        int id = view.getId();
        if (id == R.id.photo_cross_iv) {
            finish();
        }

        // The save goes through the base class's permission request; onPermissionResult calls
        // saveImage without reading its arguments.
        if (id == R.id.photo_save_tv) {
            $((requestCode, permissions) -> onPermissionResult(requestCode, permissions),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private void onPermissionResult(int requestCode, List permissions) {
        saveImage();
    }

    /**
     * Shows the loading image and spins it one full turn every 2 seconds without end; the animator
     * is built on first use and restarted on later calls.
     */
    private void showKeyboardNow() {
        loadingIv.setVisibility(View.VISIBLE);
        loadingIv.setImageResource(R.drawable.loading);
        if (loadingAnimator == null) {
            loadingAnimator = ObjectAnimator
                    .ofFloat(loadingIv, "rotation", 0f, 360f);
            loadingAnimator.setDuration(2000);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // setAutoCancel exists from API 18 and cancels other running animators on the same
            // target and property when this one starts.
            if (Build.VERSION.SDK_INT >= 18) {
                loadingAnimator.setAutoCancel(true);
            }
        }
        loadingAnimator.start();
    }

    /**
     * Stops any animation and hides the indicator; called once the visible page has loaded.
     */
    private void initJoinPoints() {
        stopLoadingAnimation();
        loadingIv.setVisibility(View.GONE);
    }

    /**
     * Keeps the indicator visible but still, swapping the spinner image for the error image.
     */
    private void showLoadError() {
        loadingIv.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        loadingIv.setImageResource(R.drawable.load_error);
    }

    /**
     * Stops both the property animator and any view animation on the indicator; either may be
     * absent.
     */
    private void stopLoadingAnimation() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        if (loadingIv.getAnimation() != null) {
            loadingIv.getAnimation().cancel();
        }
    }

    /**
     * Index is a pager position, so it lies in 0..imageCount-1, the range of loadStates.
     */
    private void markLoaded(int index) {
        loadStates[index] = index;
    }

    private void markNotLoaded(int index) {
        loadStates[index] = -1;
    }

    private void resetLoadStates() {
        for(int i = 0; i < loadStates.length; i++) {
            loadStates[i] = -1;
        }
    }

    /**
     * The pager also keeps neighbouring pages as children, so the current page is found by its
     * position tag, not by its child index.
     */
    private void saveImage() {
        ViewGroup layout = pager;
        // There is nothing to save once the pager has been released.
        if(layout == null)return;
        PhotoView imageView = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Boxing the current item lets equals compare it by value with the Integer tag; a
            // child without a tag never matches.
            if (Integer.valueOf(pager.getCurrentItem()).equals(child.getTag(R.id.photo_browser_pager))) {
                imageView = (PhotoView) child;
            }
        }
        if (imageView != null) {
            try{
                if (!(imageView.getDrawable() instanceof BitmapDrawable)) return;
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                // A missing or non-bitmap drawable, or a missing bitmap, ends the save silently, with no toast.
                if(drawable == null) return;
                Bitmap bitmap = drawable.getBitmap();
                if(bitmap == null) return;
                // Both outcomes post their toast through runOnUiThread, so it shows on the main
                // thread whichever thread FileUtils calls back on.
                FileUtils.saveBitmap(this, bitmap, new FileUtils.FileCallback() {
                    @Override
                    public void onSaved(File file) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PhotoBrowserActivity.this, "已保存至相册", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("保存失败");
                            }
                        });
                    }
                });
            }catch (Exception e) {
                throw e;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The pager is emptied and set to null, so a later saveImage returns at its null check.
        stopLoadingAnimation();
        if (pager != null) {
            pager.removeAllViews();
            pager = null;
        }
        super.onDestroy();
    }
}
