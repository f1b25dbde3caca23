/*
 * Uploads the stored push type and token to the user API along with the logged-in user's phone
 * number and device and app details. The fields go into a JSON body sent on the io scheduler, with
 * results observed on the main thread. Nothing is returned; outcomes are only logged.
 */
package cn.fenrator.dcb.usercenter.push;

import android.os.Build;
import android.util.Log;

import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.thirdparty.db.$SP;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PushTokenUploader
{
    public static void uploadPushToken()
    {
        final String pushType = $SP.$("push_type").getValue();
        final String pushToken = $SP.$("push_token").getValue();

        // Nothing is sent unless both stored values are non-empty.
        if("".equals(pushType) || "".equals(pushToken))
        {
            return;
        }
        final JSONObject jsonObjectPushToken = new JSONObject();
        try
        {
            // Without a login the userId is sent as an empty string.
            jsonObjectPushToken.put("userId", AuthTokenManager.getInstance().hasLogined() ?AuthTokenManager.getInstance().getUserInfo().getPhone():"");
            jsonObjectPushToken.put("pushToken", pushToken);
            jsonObjectPushToken.put("mobilePhoneModel", Build.MODEL);
            jsonObjectPushToken.put("versionName", DeviceUtil.getVersionName(DeviceUtil.getContext()));
            jsonObjectPushToken.put("versionCode", String.valueOf(DeviceUtil.getVersionCode(DeviceUtil.getContext())));
            // pushType must be a decimal integer string; if parsing throws, the catch leaves
            // deviceId unset and the partial JSON is still uploaded.
            jsonObjectPushToken.put("pushType", Integer.parseInt(pushType));
            jsonObjectPushToken.put("deviceId", DeviceUtil.getDeviceId(DeviceUtil.getContext()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.i("PUSH", "------pushToken upload params" + jsonObjectPushToken.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObjectPushToken.toString());
        $API.createDcbService(UserApi.class).addPushToken(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        Log.i("PUSH", "------pushToken 上传成功 " + " onNext" +baseResponse.toString());
                    }

                    // Failures are ignored here; only the success callbacks log.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Logged once the response stream ends without error.
                        Log.i("PUSH", "------pushToken 上传成功");

                    }
                });
    }
}
