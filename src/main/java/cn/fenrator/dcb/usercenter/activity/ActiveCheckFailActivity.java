/*
 * Shows the failure screen after an identity check, in one of two modes chosen by the router field
 * from. When from is 2 the main button submits the auth token for manual review, and a successful
 * reply marks the cached profile and opens authProgram. Any other value makes the button reopen
 * the photo identity route with the url passed on. Results go back to the caller: 2 for the
 * recheck path and for a successful manual review, 3 for the finish button, and none for the back
 * arrow or a failed request.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

@RouterActivity("activeCheckFail")
public class ActiveCheckFailActivity extends BaseActivity {

    /**
     * Filled by the router from the mAuthToken query parameter and sent unchanged to
     * applyArtificialReview; it stays empty when the parameter is absent.
     */
    @RouterField("mAuthToken")
    private String authToken="";

    /**
     * Only the value 2 selects manual-review mode; the default 0, and the 1 that
     * ActiveCheckIdCardActivity passes, both select recheck mode.
     */
    @RouterField("from")
    private int from;

    @RouterField("url")
    String url = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setCancelable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_fail);
        // The back views go to this activity's onClick, which finishes without setting a result,
        // so the caller receives the default cancelled code.
        OnClick(R.id.rlLeft, R.id.ibLeft);


        // Changes only the labels; the click handler below repeats the same test to choose the
        // action.
        if(from == 2){
            ((TextView) $(R.id.btnRecheck)).setText("提交人工审核");
            ((TextView) $(R.id.tip)).setText("您还可以通过提交人工审核进行实名认证。");
        }

        findViewById(R.id.btnRecheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(from == 2){
                    submitManualReview();
                }else {
                    // The url is URL-encoded again so it travels as a single query value of
                    // authPersonIDPic.
                    Router.startActivity(activity,"dcb://authPersonIDPic?purpose=01&url="+ URLEncoder.encode(url));
                    // Result 2 makes ActiveCheckIdCardActivity, which started this screen with
                    // request code 1, close as well.
                    setResult(2);
                    finish();
                }

            }
        });

        findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActiveCheckIdCardActivity acts only on result 2, so result 3 leaves the ID form
                // open for another try.
                setResult(3);
                finish();
            }
        });


    }

    @Override
    public void onClick(View v) {
        finish();
    }


    private void submitManualReview() {
        UserApi api = $API.createDcbService(UserApi.class);
        JSONObject params = new JSONObject();
        params.put("authToken", authToken);
        // Runs the request on the io scheduler and delivers the reply on the main thread, where
        // handleResponse touches views and starts activities.
        api.applyArtificialReview(authToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so the emitted item has to be cast to BaseResponse.
                        BaseResponse response = (BaseResponse) o;
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error closes the screen with no toast and no result set.
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Always shows the server message. Only on success is the cached profile's auth status set to
     * "01", which makes ActiveCheckIdCardActivity and ActiveCheckPreActivity jump straight to
     * authProgram the next time they open. On failure the screen stays so the user can retry.
     */
    public void handleResponse(BaseResponse response){
        showToast(response.getMsg());
        if (response.isSuccess()) {
            ProfileResp profileResp = ProfileManager.getInstance().getProfile();
            profileResp.setAuthStatus("01");
            ProfileManager.getInstance().setProfile(profileResp);
            Router.startActivity(this, "dcb://authProgram");
            // Uses the same result 2 as the recheck path, so the caller closes in both cases.
            setResult(2);
            finish();
        }
    }
}
