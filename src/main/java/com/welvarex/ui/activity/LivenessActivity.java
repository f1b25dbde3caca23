/*
 * Builds its layout in code: a full-size SurfaceView with a tip line over it. onResume opens the
 * preview, optionally starts recording, and starts DetectController with the shared builder, using
 * this activity as listener. onPause releases the detector and ends scanning. Detector callbacks
 * that touch views or finish are posted to the UI thread. Each outcome, whether a result or a
 * numbered error, goes to LFLivenessManager before the activity finishes.
 */
package com.welvarex.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.sdk.detect.DetectController;
import com.welvarex.sdk.detect.LivenessResult;
import com.welvarex.sdk.detect.LivenessResultGrabber;
import com.welvarex.ui.LFLivenessBuilder;
import com.welvarex.ui.LFLivenessManager;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.VideoType;
import com.welvarex.ui.listener.DetectListener;

/**
 * 活体检测页：预览前置摄像头，按动作序列提示，结果交给 LFLivenessManager
 */
public class LivenessActivity extends Activity implements DetectListener {

    private FaceScanner mFaceScanner;
    private SurfaceView mSurfaceView;
    private TextView mTipView;
    private LFLivenessBuilder mBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder must already be set on LFLivenessManager when this activity is created,
        // because onResume reads it without a null check.
        mBuilder = LFLivenessManager.getInstance().getBuilder();
        FrameLayout root = new FrameLayout(this);
        mSurfaceView = new SurfaceView(this);
        mTipView = new TextView(this);
        mTipView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(mSurfaceView);
        root.addView(mTipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        mFaceScanner = new FaceScanner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the camera cannot open on the surface, the run ends with code 1003 and neither
        // recording nor detection starts.
        if (!mFaceScanner.resumeScanning(mSurfaceView.getHolder())) {
            finishWithError(1003, "camera open failed");
            return;
        }
        if (mBuilder.getVideoType() != VideoType.NO) {
            mFaceScanner.startRecord(LivenessResultGrabber.getVideoPath(), mBuilder.getVideoType());
        }
        // This runs on every resume and pairs with releaseSource in onPause.
        DetectController.getInstance().start(mBuilder, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DetectController.getInstance().releaseSource();
        mFaceScanner.endScanning();
    }

    @Override
    public void onBackPressed() {
        // Back reports cancel code 1007 rather than closing silently.
        finishWithError(1007, "cancel");
    }

    private void finishWithError(int code, String message) {
        // Every failure path, whether from the lifecycle or the detector, reports to the manager
        // here and then finishes.
        LFLivenessManager.getInstance().onDetectError(code, message);
        finish();
    }

    @Override
    public void detectStep(final LFLivenessMotion motion) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTipView.setText(getTip(motion));
            }
        });
    }

    private String getTip(LFLivenessMotion motion) {
        // Any motion other than the four named ones, such as NO_POSE, shows the default tip.
        switch (motion) {
            case BLINK:
                return "请眨眨眼";
            case OPEN_MOUTH:
                return "请张张嘴";
            case NOD_HEAD:
                return "请点点头";
            case SHAKE_HEAD:
                return "请摇摇头";
            default:
                return "请正对屏幕";
        }
    }

    /**
     * Per-frame and per-action callbacks are ignored; only a final result or a failure ends the
     * screen.
     */
    @Override
    public void detectFrame(LivenessFrame frame) {
    }

    @Override
    public void actionDone(LivenessFrame frame) {
    }

    @Override
    public void actionTimeOut(LivenessFrame frame) {
        // Timeout, interruption and an unsupported CPU map to codes 1004, 1005 and 1006, and each
        // one finishes the activity.
        onFailed(1004, "detect timeout");
    }

    @Override
    public void actionInterrupt(LivenessFrame frame) {
        onFailed(1005, "detect interrupted");
    }

    @Override
    public void detectException() {
        onFailed(1006, "cpu is not support");
    }

    private void onFailed(final int code, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishWithError(code, message);
            }
        });
    }

    @Override
    public void detectFinish(final LivenessResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result reaches the manager on the UI thread, before finish.
                LFLivenessManager.getInstance().onDetectFinish(result);
                finish();
            }
        });
    }
}
