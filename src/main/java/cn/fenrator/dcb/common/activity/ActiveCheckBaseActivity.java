/*
 * Runs a face liveness check and turns its frames into a multipart upload body. startLiveness asks
 * for camera and storage permissions, then starts LFMainActivity with one head-shake motion,
 * normal complexity and multi-image output under request code 20001. onActivityResult packs up to
 * five compressed frames as "file" form parts and passes them to uploadFrames. The default
 * uploadFrames hands the built body to the callback set with setCb.
 */
package cn.fenrator.dcb.common.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.fenrator.dcb.common.utils.ImageCompressor;
import cn.fenrator.thirdparty.db.$SP;
import cn.welvarex.liveness.util.LiveResultUtils;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.LFLivenessOutputType;
import com.rallaria.router.RouterField;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 活体检测的基类
 */

public class ActiveCheckBaseActivity extends NavBaseActivity {

    // 用户需要实现这个类来接收结果数据
    public interface SuccessCallback<T> {
        void onSuccess(T data);
    }

    /**
     * One-shot receiver of the upload body; deliverResult clears it after calling it, so it must
     * be set again before each check.
     */
    SuccessCallback<RequestBody> callback;

    public SuccessCallback<RequestBody> getCb() {
        return callback;
    }

    public void setCb(SuccessCallback<RequestBody> cb) {
        this.callback = cb;
    }

    /**
     * Filled by the Router field injection in onCreate.
     */
    @RouterField("purpose")
    protected String purpose = "";

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            com.rallaria.router.Router.injectFields(this);
        }

    public void startLiveness() {

        $(this::onPermissionGranted, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Ignores the request code and granted list and goes straight to the liveness screen.
     */
    private void onPermissionGranted(int requestCode, List grantedPermissions) {
        startLivenessActivity();
    }

    private void startLivenessActivity() {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cn.welvarex.liveness.motion", getMotionList());
            bundle.putSerializable("complexity", getComplexity());
            bundle.putSerializable("outType", getOutputType());
            bundle.putBoolean("music_tip_switch",false);
            Intent intent = new Intent();
           intent.setClass(this, LFMainActivity.class);
            intent.putExtras(bundle);

            // The same code is checked in onActivityResult; a different value would leave the
            // result unhandled.
            startActivityForResult(intent, 20001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LFLivenessOutputType getOutputType() {
        return LFLivenessOutputType.MULTI_IMAGE;
    }

    private ArrayList<LFLivenessMotion> getMotionList() {
          ArrayList<LFLivenessMotion> arrayList = new ArrayList<>();
        arrayList.add(LFLivenessMotion.SHAKE_HEAD);
        return arrayList;
    }

    private LFLivenessComplexity getComplexity() {
        return LFLivenessComplexity.NORMAL;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("doit", "onActivityResult");
        if (requestCode == 20001) {
            //这里成功
            if (resultCode == RESULT_OK) {
                ArrayList<LivenessFrame> arrayList = LiveResultUtils.getResultArrayList();
                // A null or empty frame list skips the upload, yet setResult below still runs.
                if (arrayList != null && arrayList.size() > 0) {
                    MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    ImageCompressor compressor=new ImageCompressor();
                    // 最多上传前5帧
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Stops after index 4, so at most five parts are added, named 0.png to
                        // 4.png.
                        if(i>4){
                            break;
                        }
                        LivenessFrame frame = arrayList.get(i);
                        // Each frame's image bytes go through compressBytes with a limit of 512000
                        // and are sent under the shared part name "file" as image/png.
                        builder.addFormDataPart("file", i+".png", RequestBody.create(MEDIA_TYPE_PNG, compressor.compressBytes(frame.getImage(), 512000L)));
                    }
                    uploadFrames(builder);

                }
            }

            // Set for every result of this request, whether the check succeeded or not.
            setResult(1);
            // Only an instance of a class named ActiveCheckActivity reaches this branch, and it
            // finishes only when the stored ClooseActivity value equals "ceshi"; other subclasses
            // stay open.
            if (getClass().getSimpleName().equals("ActiveCheckActivity")) {

                String oneActivityClose=$SP.$("ClooseActivity").getValue().toString();
                if(oneActivityClose.equals("ceshi")) {
                    finish();
                }
                return;

            }
        }

    }



    protected void deliverResult(RequestBody data) {
        if (callback != null) {
            callback.onSuccess(data);
            callback = null;
        }
    }

    /**
     * Subclasses can override this to send the body elsewhere; the default just delivers it to the
     * callback.
     */
    protected void uploadFrames(MultipartBody.Builder builder){
        deliverResult(builder.build());
    }

}
