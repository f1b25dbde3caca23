/*
 * Runs the camera capture screen for a photo. Once camera and storage permissions are granted, it
 * opens a live preview, cycles spoken on-screen tips, and takes a picture. The camera follows the
 * surface callbacks: it opens on surfaceCreated, is resized on surfaceChanged and is released on
 * surfaceDestroyed. A capture is decoded, rotated to match the display, compressed to a size cap
 * and written to the cache dir. The file path then goes either to a confirm page, through JSON
 * saved under "confirminfo", or out as an ImageTakeResultEvent on RxBus. The tip runnable is built
 * only after the permission grant, and is then posted in onResume and removed in onPause.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.utils.BitmapUtils;
import cn.fenrator.dcb.common.utils.ImageCompressor;
import cn.fenrator.dcb.common.utils.StatusBarUtil;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.unit.basicservice.market.SpeechPlayer;
import cn.fenrator.dcb.usercenter.camera.CameraManager;
import cn.fenrator.dcb.common.utils.ScreenUtils;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSON;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;
import com.rallaria.router.Router;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxgalleryfinal.rxbus.event.ImageTakeResultEvent;

@RouterActivity("ICCameraPre")
public class ICCameraPreActivity extends NavBaseActivity {

    private SurfaceView cameraSurfaceView;

    private SurfaceHolder surfaceHolder;

    /**
     * Set in onCreate from the extra named fromResouce; getStringExtra returns null when that
     * extra is absent, so this can become null despite the empty default.
     */
    private String fromResource = "";

    /**applicantUserId		:	申请用户ID	*/
    @RouterField("applicantUserId")
    String applicantUserId="";

    /**lastPhotoId		:	前图片ID	*/
    @RouterField("lastPhotoId")
    String lastPhotoId="";

    /**specId		:	规格ID	*/
    @RouterField("specId")
    String specId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @RouterField fields from the route; whether applicantUserId and specId end up
        // non-empty later decides which branch a capture takes.
        Router.injectFields(this);
        setContentView(R.layout.activity_ic_camerapre);

        StatusBarUtil.setTranslucentStatus(this);

        fromResource=getIntent().getStringExtra("fromResouce");

        // Preview, tips and button listeners are all wired in the grant callback, so none of them
        // exist until both permissions are granted.
        $((requestCode, permissions) -> this.onPermissionsGranted(requestCode, permissions),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void onPermissionsGranted(int requestCode, List<String> permissions) {
        setupCameraSurface();

        setupTipSwitcher();

        $(R.id.turn_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view tag stores the UI flash state: null means off and true means on. The
                // icon is swapped first, then CameraManager toggles the real flash.
                if (v.getTag() == null) {
                    v.setTag(true);
                    ((ImageView) $(R.id.turn_light)).setImageResource(R.drawable.ic_carmer_light);
                } else {
                    v.setTag(null);
                    ((ImageView) $(R.id.turn_light)).setImageResource(R.drawable.ic_carmer_light_off);
                }
                CameraManager.getInstance().toggleFlash(ICCameraPreActivity.this);
            }
        });

        $(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.startActivity(ICCameraPreActivity.this, "dcb://idCardGuide");

                // The guide replaces this screen instead of stacking on top of it.
                ICCameraPreActivity.this.finish();
            }
        });

        $(R.id.takePic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraManager.getInstance().takePicture(ICCameraPreActivity.this, (data, camera) -> onPictureTaken(data, camera));
            }

            private void onPictureTaken(byte[] data, Camera camera) {
                Log.i("dcb", "拍照成功");
                // The preview is stopped before the slow decode, rotate and compress steps run on
                // the captured data.
                CameraManager.getInstance().stopPreview();

                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                // Uses the same display-based angle the preview was opened with, so the saved
                // image matches what the user saw.
                Bitmap rotateBitmap = BitmapUtils.rotate(getCameraRotation(mActivity), bitmap);

                ImageCompressor imageCompressor = new ImageCompressor();
                byte[] compressedBuffer = null;
                // The cap is read in MB from preferences. For example, a value of 2 gives
                // 2*1024*1024 = 2,097,152 bytes. A value of 0 or less falls back to 3 MB
                // (3,145,728 bytes). maxLength is a long, so the product is computed in long
                // arithmetic.
                long maxLength = $SP.$("IDCARD_COMPRESS_SIZE").getIntValue();
                if (maxLength > 0) {
                    compressedBuffer = imageCompressor.compressBitmap(rotateBitmap, maxLength * 1024 * 1024);
                } else {
                    compressedBuffer = imageCompressor.compressBitmap(rotateBitmap, 3 * 1024 * 1024);
                }
                // Only compressedBuffer is needed from here on, so the rotated bitmap's pixel
                // memory is freed at once.
                if (!rotateBitmap.isRecycled()) {
                    rotateBitmap.recycle();
                }

                // The file name is fixed, so each capture overwrites the previous photoImage in
                // the cache dir.
                File file = new File(ICCameraPreActivity.this.getCacheDir() + "/photoImage");
                try {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        org.apache.commons.io.IOUtils.write(compressedBuffer, out);
                    }

                    String photoPath = file.getAbsolutePath();

                    // Both applicantUserId and specId must be non-empty for the confirm flow;
                    // lastPhotoId may be empty and is still put into the map.
                    if (StringValidator.isNotEmpty(applicantUserId)&&StringValidator.isNotEmpty(specId)) {

                        String uri = UrlConfig.getIdCardUrl("confirminfo");

                        Map<String,String> map=new HashMap<>();
                        map.put("applicantUserId",applicantUserId);
                        map.put("lastPhotoId",lastPhotoId);
                        map.put("specId",specId);
                        map.put("photoImage",photoPath);
                        $SP.$("confirminfo", JSON.toJSONString(map));
                        Router.startActivity(ICCameraPreActivity.this, uri);

                    }else{
                        // Without those ids, the path is handed back to whoever listens on RxBus
                        // for ImageTakeResultEvent.
                        rxgalleryfinal.rxbus.RxBus.getDefault().post(new ImageTakeResultEvent(photoPath));
                    }

                } catch (Exception e) {
                    // A write or routing failure is only printed, and the screen still closes
                    // below.
                    e.printStackTrace();
                }

                // Runs on success and failure alike, so every capture ends this screen.
                ICCameraPreActivity.this.finish();
            }
        });
    }

    private void setupTipSwitcher() {
        SpeechPlayer.getInstance().init(this);

        TextSwitcher ts = (TextSwitcher) $(R.id.ts);
        // setFactory adds two child views, and a ViewSwitcher holds at most two, so any children
        // from the layout are removed first.
        ts.removeAllViews();
        ts.setFactory(() -> createTipView());

        String[] tips = new String[]{"请在白色墙面前拍摄", "请穿着深色服饰", "双眼正视前方与横线对齐", "请勿佩戴帽子和眼镜", "拍摄时请勿眨眼", "拍摄时避免画面抖动",
                "保持脸部居中对齐", "保持脸部的光线左右均匀", "拍摄时请保持表情自然", "保持两耳在竖线内", "请露出耳朵和额头"};
        // The first tip is shown at once without speech; the runnable starts from index 1.
        ts.setText(tips[0]);

        tipSwitchTask = new Runnable() {

            int index = 1;

            @Override
            public void run() {
                // With 11 tips, index runs 1 through 10. It then reaches 11, and 11 % 11 wraps it
                // back to 0.
                index = index % tips.length;
                ts.setText(tips[index]);
                // Once the switcher is detached, the task stops rescheduling itself and stops
                // speaking.
                if (ts.isAttachedToWindow()) {
                    ts.postDelayed(this, 3000);
                    SpeechPlayer.getInstance().speak(tips[index]);
                }
                index += 1;
            }
        };
    }

    /**
     * Builds each of the two switcher children: white 14dp text on a single line, ellipsized at
     * the end and centred in the frame.
     */
    private View createTipView() {
        TextView t = new TextView(mActivity);
        t.setTextColor(Color.parseColor("#ffffff"));
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setTypeface(Typeface.DEFAULT);
        t.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        t.setLayoutParams(lp);
        return t;
    }

    Runnable tipSwitchTask;

    @Override
    public void onResume() {
        super.onResume();
        if (tipSwitchTask != null) {
            // The first switch comes 3 s after resume, and the task then reposts itself every 3 s.
            // If the task is not built yet when onResume runs, nothing is scheduled until a later
            // resume.
            $(R.id.ts).postDelayed(tipSwitchTask, 3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tipSwitchTask != null) {
            // removeCallbacks drops every pending post of this runnable on the view, which also
            // ends its self-rescheduled chain.
            $(R.id.ts).removeCallbacks(tipSwitchTask);
        }
    }

    /**
     * 设置相机显示窗口
     */
    private void setupCameraSurface() {
        cameraSurfaceView = (SurfaceView) findViewById(R.id.cameraSurfaceView_phone);
        surfaceHolder = cameraSurfaceView.getHolder();// 绑定SurfaceView，取得SurfaceHolder对象
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 设置Surface不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前
        surfaceHolder.setKeepScreenOn(true);// 屏幕常亮
        surfaceHolder.addCallback(new SurfaceHolder.Callback() { // 为SurfaceView的句柄添加一个回调函数
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The camera opens only once the surface exists. It gets the display-based
                // rotation and an empty autofocus callback.
                CameraManager.getInstance().openCamera(surfaceHolder, new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean b, Camera camera) {

                    }
                }, getCameraRotation(ICCameraPreActivity.this), 0);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // The preview is fitted to the full screen size, not to the width and height
                // passed to this callback.
                CameraManager.getInstance().adjustPreview(cameraSurfaceView, ScreenUtils.getScreenWidth(ICCameraPreActivity.this),
                        ScreenUtils.getScreenHeight(ICCameraPreActivity.this));
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // 释放camera
                releaseCamera();
            }

            private void releaseCamera() {
                // Only the camera is released; the surface and view stay owned by the SurfaceView.
                CameraManager.getInstance().release();

            }
        });
    }

    /**
     * Maps display rotation to camera degrees: ROTATION_0 gives 90, ROTATION_90 gives 0,
     * ROTATION_180 gives 270, and ROTATION_270 gives 180. For example, a phone held upright in its
     * natural orientation gets 90. The activity parameter is not read; the window manager supplies
     * the rotation.
     */
    private int getCameraRotation(Activity activity) {
        //获取窗口的方向
        int o = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (o) {
            case Surface.ROTATION_0:
                degrees = 90;
                break;
            case Surface.ROTATION_90:
                degrees = 0;
                break;
            case Surface.ROTATION_180:
                degrees = 270;
                break;
            case Surface.ROTATION_270:
                degrees = 180;
                break;
            default:
                degrees = 0;
                break;
        }
        return degrees;
    }

}
