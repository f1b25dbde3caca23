/*
 * A SurfaceView that runs a camera preview for as long as its surface exists. It registers itself
 * as its own surface callback: surfaceCreated opens the camera, turns the preview to portrait and
 * starts it, and surfaceDestroyed stops and releases it. The public preview and picture methods
 * act only while the camera is held. Calls made before the surface is created, or after it is
 * destroyed, do nothing.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here means every instance, built in code or from a layout, receives its own
        // surface events.
        getHolder().addCallback(this);
    }

    /**
     * Returns null before the surface is created and after it is destroyed.
     */
    public Camera getmCamera() {
        return mCamera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // Rotates the preview image by 90 degrees so it shows upright on a portrait screen.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtil.logError("camera open failed: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Clearing the field turns later takePicture, startPreview and stopPreview calls into
            // no-ops.
            mCamera = null;
        }
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (mCamera != null) {
            // The shutter and raw callbacks are null, so only the compressed image reaches the
            // callback.
            mCamera.takePicture(null, null, callback);
        }
    }

    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
