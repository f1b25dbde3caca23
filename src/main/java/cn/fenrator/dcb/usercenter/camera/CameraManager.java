/*
 * Wraps one shared legacy camera for a capture screen. A caller opens it onto a SurfaceHolder and
 * then calls adjustPreview, which picks preview and picture sizes, resizes the SurfaceView and
 * starts the preview. takePicture plays a shutter sound and passes the JPEG data to the caller's
 * callback, and toggleFlash switches torch mode. The camera, flash flag and media player all live
 * on the one getInstance object until release frees the camera and player.
 */
package cn.fenrator.dcb.usercenter.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraManager {
    private static CameraManager instance;
    /**
     * Null until openCamera succeeds, and again after release or a failed open; adjustPreview,
     * toggleFlash, takePicture and release return early or skip their work when it is null.
     */
    private Camera camera;

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * Torch state as last requested through toggleFlash; it starts false and is never read back
     * from the camera.
     */
    boolean flashOn;

    /**
     * Opens the camera with the given id, binds it to the holder and sets the display rotation in
     * degrees; the preview is not started here but by adjustPreview.
     */
    public void openCamera(SurfaceHolder holder, Camera.AutoFocusCallback autoFocusCallback,
                           int orientation, int cameraId) {
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(orientation);
        } catch (Exception e) {
            e.printStackTrace();
            // A camera that opened but failed to bind is released so it is not left held, and
            // nulling it makes later calls skip their work.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * The target ratio is width/height, so a 1080 by 1920 view asks for about 0.5625; every
     * failure, including an empty size list, is caught and only logged.
     */
    public void adjustPreview(SurfaceView surfaceView, int width, int height) {
        try {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = findBestPreviewSize(parameters, (float) width / (float) height);
            parameters.setPreviewSize(size.width, size.height);
            /** 设置SurfaceView尺寸，与当前预览分辨率等比例 **/
            if (surfaceView != null) {
                surfaceView.getLayoutParams().width = width;
                // The preview's width is used as the view's vertical side: a 1920x1080 preview on
                // a 1080-wide view gives a height of 1920*1080/1080 = 1920.
                surfaceView.getLayoutParams().height = size.width * width / size.height;
                surfaceView.requestLayout();
            }

            /** 使用jpeg格式输出 **/
            parameters.setPictureFormat(256);
            parameters.setJpegQuality(100);//设置图片质量100

            /** 选取与视图尺寸最接近的照片尺寸 **/
            Camera.Size pictureSize = findClosestPictureSize(parameters, width, height);
            // 设置摄像头为连续自动聚焦模式
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            // A rejected parameter set is only logged, so startPreview below still runs.
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleFlash(Context context) {
        if (camera == null) {
            return;
        }

        Camera.Parameters parameters = this.camera.getParameters();
        // The flag flips before the parameters are applied; torch mode keeps the flash on
        // continuously rather than only during capture.
        this.flashOn = !this.flashOn;
        parameters.setFlashMode(this.flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        this.camera.setParameters(parameters);
    }

    /**
     * Uses an absolute tolerance of 0.2 on width/height: 1920x1080 (1.78) matches a target of 1.6,
     * while 1280x960 (1.33) does not.
     */
    private boolean isAspectRatioMatch(int w, int h, float aspectRatio) {
        float a = (float) w / (float) h;
        return Math.abs(a - aspectRatio) <= 0.2;
    }

    /**
     * Starts a capture with a shutter-sound callback, no raw-data callback, and the caller's
     * callback receiving the JPEG bytes.
     */
    public void takePicture(final Context context, Camera.PictureCallback callback) {
        if (camera != null) {
            try {
                camera.takePicture(new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                        try {
                            AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            int volumn = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                            // The click plays only when the notification stream volume is not
                            // zero, so a muted device stays silent.
                            if (volumn != 0) {
                                // The player is built on first use and reused for later shots
                                // until release frees it; if create returns null, no sound plays.
                                if (mediaPlayer == null) {
                                    // 使用系统公共的相机快门音
                                    mediaPlayer = MediaPlayer
                                            .create(context, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
                                }
                                if (mediaPlayer != null) {
                                    mediaPlayer.start();
                                }
                            }
                        } catch (Exception e) {
                            // 所有异常捕获，导致不能播放时，不播放声音了
                        }
                    }
                }, null, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private MediaPlayer mediaPlayer;

    public void stopPreview() {
        camera.stopPreview();
    }

    /**
     * The player is freed first, then the preview is stopped and the camera released; nulling both
     * makes a repeated call do nothing.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Keeps the supported picture size with the smallest product of side differences from the
     * view; the first entry is returned only if no size scored below Integer.MAX_VALUE.
     */
    private Camera.Size findClosestPictureSize(Camera.Parameters parameters, int screenW, int screenH) throws Exception {
        Camera.Size precessdSize = null;
        int minPow = Integer.MAX_VALUE;

        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        for (Camera.Size cur : sizes) {
            int pow = Math.abs(cur.width - screenW) * Math.abs(cur.height - screenH);
            // Sizes wider than tall are compared with their sides swapped, so 1920x1080 against a
            // 1080 by 1920 view scores |1920-1920|*|1080-1080| = 0.
            if (cur.width > cur.height) {
                pow = Math.abs(cur.width - screenH) * Math.abs(cur.height - screenW);
            }
            if (minPow > pow) {
                minPow = pow;
                precessdSize = cur;
            }
        }
        if (precessdSize == null) {
            return sizes.get(0);
        } else {
            return precessdSize;
        }
    }

    /**
     * Picks the widest supported preview size whose ratio, in either orientation, is within
     * tolerance; if none matches, the first listed size is used.
     */
    public Camera.Size findBestPreviewSize(Camera.Parameters parameters, float aspectRatio) throws Exception {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size bestSize = null;
        Iterator<Camera.Size> iterator = sizes.iterator();

        Camera.Size size;
        while (iterator.hasNext()) {
            size = iterator.next();
            // The swapped test lets a landscape size match a portrait target: 1920x1080 fails
            // against 0.5625 directly, but 1080/1920 = 0.5625 passes.
            if (isAspectRatioMatch(size.width, size.height, aspectRatio) || isAspectRatioMatch(size.height, size.width, aspectRatio)) {
                if (bestSize == null || size.width > bestSize.width) {
                    bestSize = size;
                }
            }
        }

        if (bestSize == null) {
            // There are no preview sizes within the allowed aspect ratio tolerance
            bestSize = sizes.get(0);
        }
        return bestSize;
    }
}
