/*
 * Background service that watches the internal and external MediaStore image tables, takes the
 * newest row on each change and, if its path looks like a screenshot taken after the service
 * started, overlays a full-screen popup showing it. Observer callbacks run on a dedicated
 * HandlerThread, and the Activity used for the window manager and routing arrives through
 * EventBus. The popup offers a feedback route, a dismiss button and a share broadcast, and it
 * removes itself after 12 seconds. SharedPreferences "config" keeps "imagePath", the last shown
 * path used to skip repeats, and "isshow", which is set after a share and stops all later popups.
 */
package cn.fenrator.dcb.common.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.utils.URLUtils;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 截屏事件捕获
 */
public class ScreenShootService extends Service {
    private String logTag = "Screenshot";
    /**
     * Compared against the lowercased file path, so these entries are lowercase; a match on any
     * one marks the image as a screenshot.
     */
    private static final String[] screenshotKeywords = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };
    /**
     * Index 0 is the file path and index 1 is the capture time in milliseconds; queryLatestImage
     * reads both.
     */
    private static final String[] mediaColumns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN};
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private HandlerThread observerThread;
    private Handler observerHandler;
    private WindowManager windowManager;
    private View popupView;
    //计时器
    private Timer timer;
    private String imagePath = "";
    private long startTime;
    /**
     * popupShowing blocks a second popup, popupAdded records that the view is attached to the
     * window, and popupDismissed stops a second removeView once one dismiss path has run.
     */
    private boolean popupDismissed = false, popupShowing = false, popupAdded = false;
    private SharedPreferences preferences;
    @Override
    public void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        timer = new Timer();
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        //记录运行时间
        startTime = System.currentTimeMillis();
        observerThread = new HandlerThread("Screenshot_Observer");
        observerThread.start();
        observerHandler = new Handler(observerThread.getLooper());
        // Both observers post onChange to the observer thread, so the query and everything it
        // calls, including showScreenshotPopup, run off the main thread.
        internalObserver = new ScreenShotObserver(Media.INTERNAL_CONTENT_URI, observerHandler);
        externalObserver = new ScreenShotObserver(Media.EXTERNAL_CONTENT_URI, observerHandler);
        // notifyForDescendants is false, so only notifications for these exact table URIs or their
        // ancestors reach the observers, not notifications posted on individual item URIs.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
    }

    public Activity activity;

    /**
     * Any Activity posted on the default bus replaces the previous one, delivered on the main
     * thread; one must arrive before the first screenshot is handled, because showScreenshotPopup
     * calls activity.getSystemService.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receciveMessage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are unregistered before the thread quits so no callback is posted to a dead
        // looper.
        getContentResolver().unregisterContentObserver(internalObserver);
        getContentResolver().unregisterContentObserver(externalObserver);
        timer.cancel();
        observerThread.quit();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the started form of this service is supported; binding always throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private class ScreenShotObserver extends ContentObserver {
        private Uri uri;

        public ScreenShotObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            // selfChange is ignored, so one insert can fire several callbacks; repeats stop at the
            // stored-path comparison in queryLatestImage.
            super.onChange(selfChange);
            Log.d(logTag, uri.toString());
            //查询最后一条数据，最新的数据即可
            queryLatestImage(uri);
        }
    }

    private void queryLatestImage(Uri uri) {
        Cursor cursor = null;

        try {
            // Sorted by date_added descending, so the first row is the newest one.
            cursor = getContentResolver().query(uri, mediaColumns, null, null, "date_added desc");
            if (cursor != null && cursor.moveToFirst()) {

                int pathColumn = cursor.getColumnIndex(Media.DATA);
                // Resolved through mediaColumns[1], the DATE_TAKEN column.
                int dateTakenColumn = cursor.getColumnIndex(mediaColumns[1]);
                long dateTaken = cursor.getLong(dateTakenColumn);
                String string = cursor.getString(pathColumn);
                // The last shown path is persisted, so the same file does not pop up again even
                // after the service restarts.
                String imagePath = preferences.getString("imagePath", "");
                if (imagePath.equals(string)){
                    return;
                }
                // Once a share has stored true here, every later change returns early and no popup
                // is shown again.
                boolean isshow = preferences.getBoolean("isshow", false);
                if (isshow ) {
                    return;
                }
                handleImage(string, dateTaken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleImage(String string, long dateTaken) {
        if (isScreenshot(string, dateTaken)) {
            Log.d(logTag, string + " " + dateTaken);
            // Stored in the field because showScreenshotPopup and the click handlers read the path
            // from here rather than from a parameter.
            imagePath = string;
            showScreenshotPopup();
        } else {
            Log.d(logTag, "Not screenshot event");
        }
    }

    /**
     * Example: "/storage/emulated/0/Pictures/Screenshots/Screenshot_1.png" lowercases to a path
     * containing "screenshot" and returns true, provided dateTaken is not earlier than startTime;
     * the time check runs first.
     */
    private boolean isScreenshot(String imagePath, long dateTaken) {
        String path = imagePath.toLowerCase();

        if (dateTaken < startTime) {
            return false;
        }
        for (String keyWord : screenshotKeywords) {
            if (path.contains(keyWord)) {
                return true;
            }
        }
        return false;

    }
    /**
     * 展示
     */
    public void showScreenshotPopup() {
        // Re-entry guard; each dismiss path resets this flag so the next screenshot can show.
        if (popupShowing) {
            return;
        }
        popupDismissed = false;
        popupAdded = false;
        popupShowing = true;
        popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.showpopwindow, null);
        RelativeLayout popView = (RelativeLayout) popupView.findViewById(R.id.question);
        RelativeLayout shareview = (RelativeLayout) popupView.findViewById(R.id.share_shoot_view);
        ImageView popImage = (ImageView) popupView.findViewById(R.id.popImage);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888; // 默认是Bitmap.Config.ARGB_8888
        options.inPurgeable = true;
        options.inInputShareable = true;
        // decodeFile returns null when the file cannot be decoded, and the ImageView then shows no
        // picture.
        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // commit writes synchronously, so the path is stored before later change callbacks compare
        // against it.
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putString("imagePath", imagePath);
        edit.commit();
        popImage.setImageBitmap(bitmap);
        /**
         * 在非Activity中显示View
         */
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; // 调整悬浮窗显示的停靠位置为右侧垂直居中

        // 设置x、y初始值，相对于gravity
        params.x = 0;
        params.y = 0;

        // 设置悬浮窗口长宽数据
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // popupAdded becomes true only after addView; the dismiss, share and timeout handlers
        // check it before removing the view.
        if (windowManager != null && popupView != null) {
            windowManager.addView(popupView, params);
            popupAdded = true;
        }

        /**
         * 设置打开输入反馈界面
         */
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDismissed = true;
                popupAdded = false;
                popupShowing = false;
                windowManager.removeView(popupView);
                String url = "dcb://feedback";
                url = URLUtils.appendParam(url, "ImageUrl", imagePath);
                com.rallaria.router.Router.startActivity(activity, url);
            }
        });
        /**
         * 消除
         */
        RelativeLayout screenshoot = (RelativeLayout) popupView.findViewById(R.id.screenshoot);
        screenshoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are checked so a second tap after removal does nothing.
                if (!popupDismissed && popupAdded) {
                    popupShowing = false;
                    windowManager.removeView(popupView);
                    popupAdded = false;
                    popupDismissed = true;
                }
            }
        });
        /**
         * 消除后开启分享
         */
        shareview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast goes out before the popup is removed, and it also sets the
                // persisted flag that stops future popups.
                sendShareBroadcast();
                if (!popupDismissed && popupAdded) {
                    popupShowing = false;
                    windowManager.removeView(popupView);
                    popupAdded = false;
                    popupDismissed = true;
                }
            }
        });
        /**
         * 设置12秒后自动消除弹框
         *
         */
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!popupDismissed && popupAdded) {
                    popupShowing = false;
                    if (windowManager != null && popupView != null)
                        try {
                            windowManager.removeView(popupView);
                        } catch (Exception e) {

                        }
                    popupAdded = false;
                    popupDismissed = true;
                }
            }
        }, 12 * 1000);
    }

    /**
     * 分享
     */
    public void sendShareBroadcast() {
        // Receivers must match the action string "SHare_ACTION" exactly, case included, and read
        // the path from the "imagePath" extra.
        Intent intent = new Intent();
        intent.putExtra("imagePath", imagePath);
        intent.setAction("SHare_ACTION");
        sendBroadcast(intent);
        // Setting "isshow" makes queryLatestImage return early from now on, so sharing once stops
        // every later popup.
        preferences.edit().putBoolean("isshow", true).commit();
    }
}
