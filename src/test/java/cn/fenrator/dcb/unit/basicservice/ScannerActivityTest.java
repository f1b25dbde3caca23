/*
 * Robolectric tests for ScannerActivity that skip the camera and call onPreviewFrame directly with
 * frames built from ZXing-encoded QR codes. The first test opens the scanner from home, signed in,
 * and expects the scanned route as the next started screen with the scanner finishing. The second
 * opens it with sourceFrom=web and registers this test on the default EventBus, so onScan stores
 * the QrScanCallBackEvent carrying the scanned text. It then checks that text and that the scanner
 * finishes.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.event.QrScanCallBackEvent;
import cn.fenrator.dcb.unit.basicservice.activityv3.ScannerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    private static final int SIZE = 240;

    /**
     * Set only by onScan, and only while this instance is registered on the default bus; it stays
     * null otherwise.
     */
    private QrScanCallBackEvent received;

    @Subscribe
    public void onScan(QrScanCallBackEvent event) {
        received = event;
    }

    /** A camera preview frame (NV21) showing the QR code of the text. */
    private static byte[] frameShowing(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // NV21 size is a full luma plane (SIZE*SIZE) plus half as much interleaved chroma, so
        // 240*240*3/2 = 86400 bytes; only the luma part is written below, and chroma stays zero.
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Row-major luma: a dark module becomes 0 and a light one 255, stored at y*SIZE+x.
                frame[y * SIZE + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    private static Camera camera() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Matches the preview size to the 240x240 frame, so the size read from the camera agrees
        // with the byte array passed in.
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        return camera;
    }

    @Test
    public void scanFromHomeOpensTheScannedRoute() throws Exception {
        StandIn.signIn("13800000109");
        ScannerActivity screen = Bills.open(ScannerActivity.class, "dcb://scanQRcode?isLogin=true");
        // An all-zero frame holding no code goes in first, before the frame that carries the
        // route.
        screen.onPreviewFrame(new byte[SIZE * SIZE * 3 / 2], camera());
        screen.onPreviewFrame(frameShowing("dcb://tradeRecord"), camera());
        assertEquals("dcb://tradeRecord", Bills.next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scanFromTheWebHandsTheResultBack() throws Exception {
        EventBus.getDefault().register(this);
        try {
            ScannerActivity screen = Bills.open(ScannerActivity.class, "dcb://scanQRcode?sourceFrom=web");
            screen.onPreviewFrame(frameShowing("https://h5.cityapp.example/pay?order=88"), camera());
            assertEquals("https://h5.cityapp.example/pay?order=88", received.getResult().getString("result"));
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
