/*
 * Scans QR codes from the camera preview: the camera opens once the surface exists and the camera
 * permission is granted, each preview frame is decoded, and the first frame that yields text is
 * acted on before the screen closes. When sourceFrom is "web" the text is posted on EventBus as
 * JSON; otherwise it is handed to the router as a route to open. The surface callbacks own the
 * camera: creation opens it and destruction releases it.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.Manifest;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import org.greenrobot.eventbus.EventBus;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.event.QrScanCallBackEvent;

/**
 * 扫一扫：在相机预览帧里识别二维码；网页调起时把结果交回网页，首页调起时打开扫到的页面或链接
 */
@RouterActivity("dcb://scanQRcode")
public class ScannerActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Filled by the router; only the exact value "web" selects the EventBus path.
     */
    @RouterField("sourceFrom")
    private String sourceFrom = "";

    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    /**
     * Set on the first successful decode so later frames, which keep arriving until finish takes
     * effect, trigger nothing.
     */
    private boolean scanned;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        OnClick(R.id.lrLeft);
        ((SurfaceView) findViewById(R.id.scanPreview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        $((requestCode, permissions) -> openCamera(holder), new String[]{Manifest.permission.CAMERA});
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // Opens the first back-facing camera; on a device with none it returns null, and the
            // NullPointerException from the next call lands in the catch below.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            showMessage("无法打开相机，请检查相机权限");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The preview callback is cleared before stopping and releasing, and the field is
            // nulled so a second call does nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null && !scanned) {
            scanned = true;
            onScanned(text);
        }
    }

    /** The QR code's text in an NV21 frame, or null. */
    private String decode(byte[] frame, int width, int height) {
        try {
            // Reads the luminance plane of the whole frame, with no crop and no mirroring; a
            // 640x480 frame uses its first 307200 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on success and on failure, so no reader state carries into the next frame.
            reader.reset();
        }
    }

    private void onScanned(String text) {
        if ("web".equals(sourceFrom)) {
            JSONObject result = new JSONObject();
            result.put("result", text);
            EventBus.getDefault().post(new QrScanCallBackEvent(result));
        } else {
            Router.startActivity(this, text);
        }
        finish();
    }

    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.lrLeft) {
            finish();
        }
    }
}
