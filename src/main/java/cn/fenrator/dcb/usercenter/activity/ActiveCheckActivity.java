/*
 * Runs a liveness check as soon as the screen opens and sends the captured data to the server; the
 * router name is "activeCheck" and an optional redirect url is injected. deliverResult receives
 * the captured data as a RequestBody and posts it to checkIdCard together with the purpose code.
 * On success it stores the returned living token, records the current time when the purpose is
 * "05", returns RESULT_OK, closes, and opens the redirect url with authToken appended if that url
 * is a dcb route. On failure it shows the server message and closes. Every response, successful or
 * not, is then broadcast as a DcbAliveEvent.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.fenrator.dcb.common.activity.ActiveCheckBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.event.DcbAliveEvent;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.thirdparty.db.$SP;

import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.net.URLDecoder;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

@RouterActivity("activeCheck")
public class ActiveCheckActivity extends ActiveCheckBaseActivity {
    /**
     * Destination opened after a successful check; it gets an authToken parameter appended and is
     * URL-decoded before use.
     */
    @RouterField("url")
    String redirectUrl;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLiveness();


    }


    @Override
    protected void deliverResult(RequestBody requestBody) {
        $API.createDcbService(UserApi.class)
                .checkIdCard(purpose, requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }


                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse<String>)o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d("人脸核身出错", e);

                        // A network error closes the screen first and then shows the toast.
                        ActiveCheckActivity.this.finish();
                        showToast("网络不给力");
                    }

                    public void handleResponse(BaseResponse<String> response) {
                        Log.d("", response.getMsg());

                        if(response.isSuccess()) {
                            // The token returned in the data is kept on ProfileManager's profile
                            // for later calls.
                            ProfileManager.getInstance().getProfile().setLivingToken(response.getData());
                            // For purpose "05" the elapsedRealtime clock, which counts from boot
                            // and ignores wall-clock changes, is saved as the protect-setting
                            // time.
                            if (purpose.equals("05"))
                                $SP.setProtectSettingTime(SystemClock.elapsedRealtime());

                            // The result is set before finish so that the calling screen receives
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            ActiveCheckActivity.this.finish();

                            // 调回原页面用户原本的操作
                            try {
                                // Errors from appending, decoding or routing are caught here, so
                                // the event below is still posted.
                                String url = URLDecoder.decode(URLUtils.appendParam(redirectUrl, "authToken", response.getData()));
                                // Only urls with the dcb scheme are opened; any other scheme is
                                // ignored.
                                if (isAppRoute(url))
                                    Router.startActivity(context, url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        else{
                            showToast(response.getMsg());
                            ActiveCheckActivity.this.finish();
                        }

                        // Posted for both success and failure, after the screen has already been
                        // asked to finish.
                        EventBus.getDefault().post(new DcbAliveEvent(response));

                    }
                });
    }

    private static boolean isAppRoute(String url) {
        if (url == null)
            return false;
        String scheme = Uri.parse(url.trim()).getScheme();
        return "dcb".equalsIgnoreCase(scheme);
    }
}
