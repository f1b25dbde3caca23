/*
 * Runs one liveness detection session through a process-wide singleton. startDetect stores the
 * builder, listener and context, marks the manager busy, and posts the builder's token to its
 * verify URL. A reply whose code is "0000" and whose data.check_result is 1 launches
 * LivenessActivity on the builder's activity; every other outcome becomes an error LivenessResult.
 * onDetectError builds that result on the UI thread and passes it to onDetectFinish, which
 * notifies the listener and clears the busy flag. The builder's context must be an Activity,
 * because both the launch path and the error path cast it.
 */
package com.welvarex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.welvarex.sdk.detect.LivenessResult;
import com.welvarex.sdk.transformation.AffineJNI;
import com.welvarex.sdk.utils.DataUtils;
import com.welvarex.sdk.utils.LogDebug;
import com.welvarex.ui.activity.LivenessActivity;
import com.welvarex.ui.listener.LFNetworkCallback;
import com.welvarex.ui.util.net.LFHttpRequestUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class LFLivenessManager {
    public static final String TAG = LFLivenessManager.class.getSimpleName();

    /**
     * SDK 版本信息
     */
    public static final String SDK_VERSION = "6.2.2";

    /**
     * volatile makes the double-checked locking in getInstance work, so no thread can see a partly
     * constructed manager.
     */
    private static volatile LFLivenessManager instance = null;
    private LFLivenessBuilder mBuilder;
    /**
     * 异步回调接口
     */
    private LFLivenessListener mLivenessListener;

    private Context mContext;
    /**
     * Set in startDetect and cleared only in onDetectFinish; while it is true, another startDetect
     * is rejected with "repeat call".
     */
    private boolean isBusy;

    public LFLivenessBuilder getBuilder() {
        return mBuilder;
    }

    public String getLivenessPath() {
        // mContext is null until startDetect runs, so even on Android 10 and later this falls back
        // to the external-storage path until then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mContext != null) {
            File filesDir = mContext.getFilesDir();
            String savePath = filesDir + File.separator + "action_liveness";
            return savePath;
        }
        return Environment.getExternalStorageDirectory() + File.separator + "action_liveness";
    }

    public synchronized String getPackageName() {
        // Without a context this returns the literal string "null"; if the package lookup throws,
        // it returns a real null.
        if (mContext == null) return "null";
        PackageManager packageManager = mContext.getPackageManager();
        String packageName = null;
        try {
            packageName = packageManager.getPackageInfo(mContext.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    private LFLivenessManager() {

    }

    public static LFLivenessManager getInstance() {
        if (instance == null) {
            synchronized (LFLivenessManager.class) {
                if (instance == null) {
                    instance = new LFLivenessManager();
                }
            }
        }
        return instance;
    }

    /**
     * The cast needs the builder's context to be an Activity; runOnUiThread starts the activity on
     * the main thread whichever thread the verification callback arrives on.
     */
    private void gotoDetectActivity() {
        final Activity activity = (Activity) mBuilder.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(activity, LivenessActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    private void verifyToken(String url, String token) {
        // An empty URL or token fails with 1002 before any request is made; every other failure in
        // this flow uses 1001.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            onDetectError(1002, "token or url is null");
            return;
        }
        // LinkedHashMap keeps the parameters in the order they are inserted.
        Map<String, Object> params = new LinkedHashMap<>();
        //附加数据提交前先经加密接口转码
        params.put("sequence_id", LFHttpRequestUtils.getTraceID());
        params.put("token", token);
        params.put("extra", AffineJNI.encrypt(DataUtils.getExtraData()));
        LFHttpRequestUtils.postSyn(url, params, new LFNetworkCallback() {
            @Override
            public void failed(int code, String message) {
                // The network layer's own code and message are dropped, and the error is reported
                // as 1001.
                onDetectError(1001, "token verify networkError");
            }

            @Override
            public void completed(String result) {
                Log.e(TAG, "校验token:" + result);

                //校验token
                if (result == null || result.length() <= 0) {
                    onDetectError(1001, "token verify failed");
                    return;
                }

                // For example, {"code":"0000","data":{"check_result":1}} starts detection. A
                // "0000" reply with check_result 0 or missing fails, since optInt defaults to 0.
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code");
                    if (!"0000".equals(code)) {
                        onDetectError(1001, "token verify failed");
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        onDetectError(1001, "token verify failed");
                        return;
                    }
                    int checkResult = data.optInt("check_result");
                    if (checkResult == 1) {
                        gotoDetectActivity();
                    } else {
                        onDetectError(1001, "token verify failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onDetectError(1001, "token verify parseException");
                }

            }
        });
    }


    /**
     * Uses the stored builder's activity, so it relies on startDetect having set mBuilder at some
     * point.
     */
    public void onDetectError(final int errorCode, final String errorMessage) {
        ((Activity) mBuilder.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LivenessResult livenessResult = new LivenessResult();
                livenessResult.setErrorCode(errorCode);
                livenessResult.setErrorMsg(errorMessage);
                LFLivenessManager.getInstance().onDetectFinish(livenessResult);
            }
        });
    }

    /**
     * The result is logged only when a listener exists.
     */
    public void onDetectFinish(LivenessResult detectResult) {
        if (mLivenessListener != null) {
            mLivenessListener.onDetectFinish(detectResult);
            LogDebug.e(TAG, "errorCode:" + detectResult.getErrorCode() + "   errorMsg:" + detectResult.getErrorMsg());
        }
        // The busy flag is cleared whether or not a listener is registered.
        isBusy = false;
    }

    /**
     * A null builder with no earlier builder is reported straight to the listener passed in,
     * because there is no activity to post to. If an earlier builder exists, the error goes
     * through onDetectError to the previously stored listener.
     */
    public void startDetect(LFLivenessBuilder builder, LFLivenessListener livenessListener) {
        if (isBusy) {
            onDetectError(1001, "repeat call");
            return;
        }
        if (builder == null) {
            if (mBuilder == null) {
                LivenessResult livenessResult = new LivenessResult();
                livenessResult.setErrorCode(1001);
                livenessResult.setErrorMsg("builder is null");
                if (livenessListener != null) livenessListener.onDetectFinish(livenessResult);
                return;
            }
            onDetectError(1001, "builder is null");
            return;
        }

        // All state is stored before the busy flag is set and verification starts, so the
        // callbacks see this session's builder and listener.
        mBuilder = builder;
        mLivenessListener = livenessListener;
        mContext = builder.getContext();
        isBusy = true;
        //token校验 ,成功后启动活体
        verifyToken(builder.getVerifyTokenUrl(), builder.getToken());
    }

}
