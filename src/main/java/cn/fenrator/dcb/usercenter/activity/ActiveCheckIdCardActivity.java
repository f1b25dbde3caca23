/*
 * Collects a name and ID number for real-name verification, checks them locally, then asks
 * needFaceAuth which screen comes next. A RealNameEvent on the main thread starts liveness
 * detection in the base class. The base class then passes a request body to the overridden
 * deliverResult, which posts it to checkRealName with the current name and ID. Success stores
 * status "02" and opens the success screen. A failure that carries data opens the fail screen for
 * result, and its result 2 closes this form.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.ActiveCheckBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.dialog.RealNameDialog;
import cn.fenrator.dcb.common.event.RealNameEvent;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.IdCardUtil;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.useraccount.R;

import com.orhanobut.logger.Logger;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实名认证页面
 */

@RouterActivity("ActiveCheckIdCard")
public class ActiveCheckIdCardActivity extends ActiveCheckBaseActivity {

    /**
     * Read at click time and when route strings are built, so they always reflect the text
     * currently entered.
     */
    private TextView nameView;
    private TextView idCardView;

    /**
     * Carried through unchanged to the success and fail screens, encoded with Uri.encode each time
     * it goes into a route.
     */
    @RouterField("url")
    String url = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setCancelable(false);
        super.onCreate(savedInstanceState);
        // A cached status of "01" skips the form entirely; the return stops setContentView,
        // listeners and EventBus registration from running on a finishing activity.
        if (ProfileManager.getInstance().getProfile().getAuthStatus().equals("01")) {
            Router.startActivity(this, "dcb://authProgram");
            finish();
            return;
        }
        setContentView(R.layout.activity_active_idcard);
        nameView = (TextView) $(R.id.user_auth_name);
        idCardView = (TextView) $(R.id.user_auth_idcard);
        $(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows a toast and stops: empty name,
                // then empty ID, then an ID that IdCardUtil.isIdLength rejects. Only input that
                // passes all three reaches selectCheckMethod.
                if (StringValidator.isEmpty(nameView.getText())) {
                    showToast("请输入姓名");
                    return;
                }

                if (StringValidator.isEmpty(idCardView.getText())) {
                    showToast("请输入身份证号");
                    return;
                }

                if (!IdCardUtil.isIdLength(idCardView.getText().toString())) {
                    showToast("请输入正确的身份证号");
                    return;
                }
                //查询认证方式并跳转
                selectCheckMethod();
            }
        });

        //实例化弹窗
        RealNameDialog realNameDialog = new RealNameDialog(
                ActiveCheckIdCardActivity.this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onCreate on one instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    //查询认证方式并跳转
    public void selectCheckMethod() {
        UserApi api = $API.createDcbService(UserApi.class);
        // needFaceAuth receives an empty JSON-typed body, so the server answers without any field
        // from the form.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
        api.needFaceAuth(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseResponse response = (BaseResponse) o;
                        handleCheckMethod(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only shows a toast; the form stays filled in for a
                        // retry.
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    //处理检测方式
    public void handleCheckMethod(BaseResponse response) {
        // The response data is unboxed as a boolean: true opens ActiveCheckEnd with the name, and
        // false opens NewAuthPersonIDNoActive with the name and ID. Neither branch finishes this
        // screen.
        if ((boolean) response.getData()) {
            Router.startActivity(ActiveCheckIdCardActivity.this, "dcb://ActiveCheckEnd" + "?name=" + nameView.getText().toString());
        } else {
            Router.startActivity(activity, "dcb://NewAuthPersonIDNoActive" + "?name=" + nameView.getText().toString() + "&IDCardNo=" + idCardView.getText().toString());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded the same way as registration, because onCreate can return before registering
        // when the status is "01".
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so startLiveness can show its screens
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RealNameEvent event) {
        startLiveness();//启动活体
    }

    @Override
    protected void deliverResult(RequestBody body) {
        // The fields are looked up again here, so the request uses whatever text they hold when
        // the base class delivers the body.
        TextView nameView = (TextView) $(R.id.user_auth_name);
        TextView idView = (TextView) $(R.id.user_auth_idcard);
        $API.createDcbService(UserApi.class)
                .checkRealName(idView.getText().toString(), nameView.getText().toString(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse<String>> bindToLifecycle())
                .subscribe(new Observer<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens on subscribe and closes in onError or
                        // onComplete, whichever ends the stream.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse<String> baseResponse) {
                        handleAuthResult(baseResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        showToast("实名认证出错");
                        Logger.d("实名认证出错", throwable);
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Handles the checkRealName reply on the main thread and chooses between the success route,
     * the fail screen and a toast.
     */
    public void handleAuthResult(BaseResponse<String> baseResponse) {
        if (baseResponse.isSuccess()) {
            //更新实名认证状态
            ProfileResp profileResp = ProfileManager.getInstance().getProfile();
            // Status "02" is not the "01" that onCreate redirects on, so reopening the form after
            // this still shows it.
            profileResp.setAuthStatus("02");
            ProfileManager.getInstance().setProfile(profileResp);
            Router.startActivity(activity, "dcb://activeCheckSuccess?url=" + Uri.encode(url));
            finish();
        } else {
            // A failure with non-empty data opens the fail screen in recheck mode (from=1) with
            // request code 1. A failure with empty data only shows the message and leaves the form
            // for another attempt.
            if (!StringValidator.isEmpty(baseResponse.getData())) {
                showToast(baseResponse.getMsg());
                Router.startActivityForResult(activity, "dcb://activeCheckFail?from=" + 1 + "&url=" + Uri.encode(url), 1);

            } else {
                showToast(baseResponse.getMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 with result 2, sent when the user rechecks or a manual review succeeds,
        // closes this form; results 3 and cancelled leave it open.
        if (requestCode == 1) {
            if (resultCode == 2) {
                finish();
                return;
            }
        }
    }
}
