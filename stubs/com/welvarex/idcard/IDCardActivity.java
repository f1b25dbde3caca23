/*
 * Stands in for the OCR vendor's ID-card scanner screen (camera preview + native card detection and
 * OCR engine), which can't run on this host. It checks the scan token (the extra, else the last one
 * obtained) with the vendor through the SDK's LFAuthCheckPresenter, opens the camera and takes the
 * first preview frame as the card image: "com.welvarex.card.image" (JPEG) and
 * "com.welvarex.card.scanResult" go to LFIntentTransportData, result code 1. A refused token answers
 * RESULT_CANCELED with the vendor's message. No text is read from the card.
 */
package com.welvarex.idcard;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import cn.welvarex.ocr.LFCardOcr;
import cn.welvarex.ocr.idcard.network.LFIDCard;

import com.welvarex.sdk.utils.LFBitmapUtils;
import com.welvarex.token.presenter.LFAuthCheckCallback;
import com.welvarex.token.presenter.LFAuthCheckPresenter;
import com.welvarex.ui.util.LFCameraProxy;
import com.welvarex.utils.LFIntentTransportData;

public class IDCardActivity extends Activity implements Camera.PreviewCallback {

    private LFCameraProxy cameraProxy;
    private SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        cameraProxy = new LFCameraProxy(this);
        String token = getIntent().getStringExtra("com.welvarex.card.token");
        if (token == null) {
            token = LFCardOcr.token;
        }
        new LFAuthCheckPresenter().ocrAuth(this, token, "idcard_ocr", new LFAuthCheckCallback() {
            @Override
            public void pass() {
                cameraProxy.openCamera();
                cameraProxy.setPreviewDisplay(surfaceView.getHolder());
                cameraProxy.getCamera().setPreviewCallback(IDCardActivity.this);
                cameraProxy.startPreview();
            }

            @Override
            public void fail(String code, String message) {
                Toast.makeText(IDCardActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] image = LFBitmapUtils.getBytesByBitmap(LFBitmapUtils.NV21ToRGBABitmap(data, size.width, size.height));
        LFIntentTransportData.getInstance().putData("com.welvarex.card.scanResult", new LFIDCard());
        LFIntentTransportData.getInstance().putData("com.welvarex.card.image", image);
        setResult(1);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraProxy.releaseCamera();
    }
}
