/*
 * The flow begins in onCreate, which requests a token, and moves on to startDetect when the token
 * callback fires. startDetect builds the SDK settings from the intent extras and starts detection,
 * which reports back through onDetectFinish. On failure no result is set, so the caller receives
 * the default RESULT_CANCELED. Either way the activity finishes itself.
 */
package cn.fenrator.dcb.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import cn.welvarex.liveness.util.LiveResultUtils;
import cn.welvarex.liveness.util.LivenessBuildUtils;

import com.welvarex.sdk.detect.LivenessResult;
import com.welvarex.token.LFTokenManager;
import com.welvarex.ui.LFLivenessBuilder;
import com.welvarex.ui.LFLivenessListener;
import com.welvarex.ui.LFLivenessManager;
import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.LFLivenessOutputType;
import com.welvarex.utils.LFSpUtils;

import java.util.ArrayList;

/**
 * 活体检测入口：获取 token 后按 SDK 的设置及调用方的动作、难度启动活体检测，成功时把各动作的帧写入 LiveResultUtils 并返回 RESULT_OK
 */
public class LFMainActivity extends Activity implements LFLivenessListener {

    /**
     * Passed to the settings builder together with the token.
     */
    private static final String VERIFY_TOKEN_URL = "https://cloudapi.welvarex.cn/v2/sdk/liveness_auth";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appSecret = LFSpUtils.getAppSecret(getApplicationContext(), "YOUR_WELVAREX_APP_SECRET");
        // The screen shows nothing of its own until the token callback calls startDetect.
        LFTokenManager.getInstance().obtainToken(this, "liveness", appSecret, this::startDetect);
    }

    @SuppressWarnings("unchecked")
    private void startDetect(String token) {
        // The caller must start this activity with extras holding the motion list, complexity,
        // output type and sound flag under these keys. With no extras, getExtras returns null.
        Bundle extras = getIntent().getExtras();
        LFLivenessBuilder builder = LivenessBuildUtils.getSettingBuilder(this, VERIFY_TOKEN_URL, token)
                .setMotionList((ArrayList<LFLivenessMotion>) extras.getSerializable("cn.welvarex.liveness.motion"))
                .setComplexity((LFLivenessComplexity) extras.getSerializable("complexity"))
                .setOutputType((LFLivenessOutputType) extras.getSerializable("outType"))
                .setOpenSound(extras.getBoolean("music_tip_switch"));
        LFLivenessManager.getInstance().startDetect(builder, this);
    }

    @Override
    public void onDetectFinish(LivenessResult result) {
        // A null or empty frame list counts as a failed detection.
        if (result.getFrameArrayList() != null && !result.getFrameArrayList().isEmpty()) {
            LiveResultUtils.writeResultToFile(result.getFrameArrayList());
            setResult(RESULT_OK);
        } else {
            Toast.makeText(this, "活体检测失败", Toast.LENGTH_SHORT).show();
        }
        // Finishes in both branches; only a success has set RESULT_OK.
        finish();
    }
}
