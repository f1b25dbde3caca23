/*
 * Shows the signed-in user's avatar (as both a round avatar and the page background) and then the
 * identity-verification name and card number fetched from the server. onCreate inflates the
 * layout, looks up the views, makes the avatar circular and then calls initData, which reads the
 * cached profile and starts getAuthInfo. The request runs off the main thread and hands its
 * response to showAuthInfo on the main thread, which fills the two text views only on success. The
 * back row and back button close the page.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.vo.UserAuthInfoResp;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.RoundingParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * 用户认证成功页
 */
public class AuthSuccessActivity extends BaseActivity{
    /**
     * View fields stay null until initViews runs after setContentView, so nothing may touch them
     * before that point in onCreate.
     */
    RecyclingImageView       bgImage;
    RecyclingImageView       avatar;
    TextView       operationName;
    TextView       idNumText;
    RelativeLayout leftLayout;
    TextView       navTitle;
    ImageButton    leftButton;
    /**
     * Cached profile read in initData; it is null when no user info is stored.
     */
    private ProfileResp profile;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_auth_success);
        initViews();
        // The ids passed here are the ones onClick below distinguishes.
        OnClick(R.id.rlLeft,R.id.tvNavTitle,R.id.ibLeft);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5F);
        roundingParams.setBorder(getResources().getColor(R.color.white), 0);
        // Round-as-circle is applied on top of the 5-pixel corner radius, and the white border has
        // zero width, so the avatar is drawn as a plain circle.
        roundingParams.setRoundAsCircle(true);
        avatar.getHierarchy().setRoundingParams(roundingParams);
        initData();
    }

    @Override
    public void setListener() {

    }


    private void initViews() {
        bgImage = (RecyclingImageView) this.findViewById(R.id.imgBg);
        avatar = (RecyclingImageView) this.findViewById(R.id.ivAvatar);
        operationName = (TextView) this.findViewById(R.id.txOperationName);
        idNumText = (TextView) this.findViewById(R.id.txIDNum);
        leftLayout = (RelativeLayout) this.findViewById(R.id.rlLeft);
        navTitle = (TextView) this.findViewById(R.id.tvNavTitle);
        leftButton = (ImageButton) this.findViewById(R.id.ibLeft);
    }

    @Override
    public void initData() {
        // A null profile selects the placeholder branch; otherwise the same avatar URL feeds both
        // the avatar and the background image.
        profile = AuthTokenManager.getInstance().getUserInfo();
        if (profile == null) {
            avatar.setBackgroundResource(R.drawable.selectot_please_login);
            avatar.setImageURI("");
            bgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mine_bg));
        } else {
            avatar.setImageURI(profile.getAvatar());
            bgImage.setImageURI(profile.getAvatar());
        }
        // The verification request is sent in both branches, including when no profile is cached.
        getAuthInfo();
    }


    /**
     * 获取用户认证信息
     */
    public void getAuthInfo() {
        // The body is an empty JSON object, sent as "{}" with a UTF-8 JSON content type.
        JSONObject jsonParam = new JSONObject();
        // Network work runs on the IO scheduler while results are observed on the main thread,
        // because showAuthInfo writes to TextViews.
        $API.createDcbService(UserApi.class).getAuthInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<UserAuthInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserAuthInfoResp basicResponse) {
                        showAuthInfo(basicResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the name and ID text keep whatever the
                        // layout shows.
                        com.orhanobut.logger.Logger.e("加载【动态】发送错误", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 显示认证信息
     * @param resp 请求结果
     */
    public void showAuthInfo(UserAuthInfoResp resp) {
        com.orhanobut.logger.Logger.d("loadDynaimicConfig.onNext()...");
        // Any status other than BaseResp.SUCC leaves both text views unchanged.
        if(resp.getStatus() == BaseResp.SUCC){
            operationName.setText(resp.getData().getAuthInfo().getAuthName());
            idNumText.setText(resp.getData().getAuthInfo().getAuthCardNo());
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back row and the back button both close the page; a tap on the title does nothing.
        if(id == R.id.rlLeft) {
            finish();

        } else if(id == R.id.ibLeft) {
            finish();

        } else if(id == R.id.tvNavTitle) {
        }
    }
}
