/*
 * Account settings screen that shows the avatar, a masked phone number, the real-name status badge
 * and a push switch, with entries for password change, avatar upload and logout. onCreate binds
 * the views, registers clickable ids with the base class's OnClick so that taps arrive in onClick,
 * loads the profile from AuthTokenManager and renders it through initData. The activity is
 * registered on EventBus from onCreate until onDestroy, so a RefreshProfileEvent restyles the auth
 * badge. An avatar change runs from the permission request to gallery pick and crop, then
 * compression, multipart upload, a profile update and a re-render through initData. The auth
 * status codes "01" and "02" decide both the badge's look and the route the badge opens.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.event.RefreshProfileEvent;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.ImageCompressor;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.vo.UploadAvatarResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.useraccount.R;

import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxgalleryfinal.rxbus.RxBusResultDisposable;
import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * Function: 账户设置
 */
@RouterActivity("accountSetting")
public class AccountSettingsActivity extends NavBaseActivity {

    @Override
    public void initNavWidgets() {

    }

    TextView navTitle, phoneNumView, authStateView, changePasswordView;
    RecyclingImageView avatarView;
    Switch pushSwitch;
    private RelativeLayout navTopBar;

    /**
     * Snapshot taken in onCreate, which initData renders from; the auth badge and its click
     * handler read ProfileManager's profile instead.
     */
    private ProfileResp profile;

    private void initViews() {
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        avatarView = (RecyclingImageView) findViewById(R.id.ivAvatar);
        phoneNumView = (TextView) findViewById(R.id.etPhoneNum);
        authStateView = (TextView) findViewById(R.id.iconAuthState);
        changePasswordView = (TextView) findViewById(R.id.tvChangePassword);
        pushSwitch = (Switch) findViewById(R.id.push_switch);
    }


    @Override
    protected void onCreate(@Nullable Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        setContentView(R.layout.activity_account_settings);
        initViews();
        // Only the ids listed here reach onClick below, so a new clickable view needs its id added
        // here as well.
        this.OnClick(R.id.ibLeft, R.id.btnModifyAvatar,
                R.id.ivAvatar, R.id.btnLogout,
                R.id.iconAuthState, R.id.btnRetry);


        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the nav bar's top margin grows by the status bar height; the id comes
            // from the basicservice R class, not from this module's R.
            navTopBar = (RelativeLayout) findViewById(cn.fenrator.basicservice.R.id.ryNavTopBar);
            ((ViewGroup.MarginLayoutParams) navTopBar.getLayoutParams()).topMargin += PhoneUtils.getStatusBarHeight(this);
        }

        // Must be assigned before initData, which dereferences it straight away.
        profile = AuthTokenManager.getInstance().getUserInfo();
        initData();
        setListener();

        // Name and ID number rows appear only for real-name authed users and are read from the
        // AuthTokenManager snapshot.
        if(ProfileManager.getInstance().isRealNameAuthed()){
            findViewById(R.id.infos).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.name)).setText(profile.getAuthName());
            ((TextView) findViewById(R.id.idcard)).setText(profile.getAuthIdCardNo());
        }

        // Paired with the unregister in onDestroy; without it the bus would keep delivering events
        // to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);

        // The change-phone row is hidden, so its listener fires only if the row is made visible
        // again; ClickThrottle drops rapid repeat taps.
        $(R.id.changePhone).setVisibility(View.GONE);
        $(R.id.changePhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick())
                    return;
                startActivity("dcb://accountPhoneChange?isLogin=true");
            }
        });

        // The switch is turned on unconditionally each time the screen is created.
        pushSwitch.setChecked(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        updateAuthState(profile.getAuthStatusDesc());

        $Image.$r(avatarView, profile.getAvatar(), R.drawable.me_avatar_bg_icon);
        // With more than 7 characters the phone shows the first 3, four asterisks and the last 4;
        // for example "12345678901" (11 characters) becomes "123****8901". With 7 or fewer
        // characters the view keeps its layout text.
        int len = profile.getPhone().length();
        if (len > 7)
            phoneNumView.setText(profile.getPhone().substring(0, 3)
                    + "****"
                    + profile.getPhone().substring(len - 4, len));
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshProfile(RefreshProfileEvent event){
        updateAuthState(ProfileManager.getInstance().getProfile().getAuthStatusDesc());
    }

    private void updateAuthState(String state) {
        // Guards against calls made before initViews has bound the badge.
        if(authStateView == null)
            return;
        // Clears any compound drawables before the badge is restyled.
        authStateView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        // The style comes from ProfileManager's current status code: "01" shows under review, "02"
        // shows verified, and any other code shows the white "verify now" style on a different
        // background.
        String authStatus = ProfileManager.getInstance().getProfile().getAuthStatus();
        if (authStatus.equals("01")) {
            authStateView.setText("审核中");
            authStateView.setBackgroundResource(R.drawable.selector_account_auth_bg);
            authStateView.setTextColor(0xFF363D4E);
        } else if (authStatus.equals("02")) {
            authStateView.setText("已认证");
            authStateView.setBackgroundResource(R.drawable.selector_account_auth_bg);
            authStateView.setTextColor(0xFF363D4E);
        } else {
            authStateView.setText("立即认证");
            authStateView.setTextColor(Color.WHITE);
            authStateView.setBackgroundResource(R.drawable.selector_account_auth);
        }
    }

    @Override
    public void setListener() {
        changePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the title text under the key setPasswordNavName before the password route
                // opens.
                $SP.$("setPasswordNavName", "设置/修改密码");
                Router.startActivity(AccountSettingsActivity.this, "dcb://settingPassword");
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibLeft) {
            finish();
        } else if (id == R.id.btnLogout) {
            showLogoutDialog();
        } else if (id == R.id.ivAvatar || id == R.id.btnModifyAvatar) {
            // Both avatar views request camera and storage permissions; onPermissionsResult opens
            // the gallery whatever the request code or the granted list.
            $((requestCode, perms) -> onPermissionsResult(requestCode, perms),
                    new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
        } else if (id == R.id.iconAuthState) {

            // The same codes choose the route: "01" goes to the progress page, "02" to the success
            // page, and anything else to the ID check.
            String status = ProfileManager.getInstance().getProfile().getAuthStatus();

            if (status.equals("01")) {
                Router.startActivity(this, "dcb://authProgram");
            } else if (status.equals("02")) {
                Router.startActivity(this, "dcb://authSuccess");
            } else {
                Router.startActivity(this, "dcb://ActiveCheckIdCard");
            }

        } else if (id == R.id.btnRetry) {
            // Retry re-renders after a 600 ms delay; the Handler is created on the main thread, so
            // initData runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 600);
        }
    }

    private void onPermissionsResult(int requestCode, List perms) {
        chooseAvatarImage();
    }

    private void chooseAvatarImage() {
        // Opens a single-image gallery with cropping and the camera hidden. The cropped result
        // reaches the radio-image listener registered below, whose cropAfter starts the upload.
        rxgalleryfinal.RxGalleryFinal.with(this).hideCamera().image().radio().crop().subscribe(new RxBusResultDisposable() {
            @Override
            protected void onEvent(Object o) throws Exception {
                handleEvent((rxgalleryfinal.rxbus.event.ImageRadioResultEvent) o);
            }

            protected void handleEvent(rxgalleryfinal.rxbus.event.ImageRadioResultEvent o) throws Exception {
            }
        }).openGallery();

        rxgalleryfinal.ui.base.IRadioImageCheckedListener imageSelectListener = new rxgalleryfinal.ui.base.IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object o) {
                // Any throwable raised while the upload is being set up is caught here, so a bad
                // path shows the failure toast instead of crashing.
                try {
                    // The picked item's toString() is used as the file path. Any failure in the
                    // upload setup is printed and reported to the user.
                    String imagePath = o.toString();
                    uploadAvatar(imagePath);
                } catch (Throwable x) {
                    x.printStackTrace();
                    Toast.makeText(AccountSettingsActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        };

        // The listener is set on a shared singleton right after the gallery is opened.
        rxgalleryfinal.ui.RxGalleryListener.getInstance().setRadioImageCheckedListener(imageSelectListener);
    }

    /**
     * 登出
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");

        // Confirm dismisses the dialog, logs out through AuthTokenManager and closes this screen;
        // cancel only dismisses.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AuthTokenManager.getInstance().logout();
                finish();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();    //创建对话框
        // show() must come before getButton, which returns null until the dialog has been shown.
        dialog.show();

        // 设置字体颜色
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4981EE"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4981EE"));

    }

    private void uploadAvatar(String imagePath) {

        UserApi user = $API.createDcbService(UserApi.class);
        // The image is compressed into memory first and the file is deleted afterwards, so the
        // upload works only from these bytes.
        byte []bytes = new ImageCompressor().compressFile(imagePath, 1024 * 100);

        File f = new File(imagePath);
        f.delete();

        //创建 RequestBody ，使用okhttp
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);

        // The request runs on the io scheduler and delivers results on the main thread, bound to
        // the activity lifecycle. The loading dialog opens on subscribe and is hidden on complete,
        // on error, or when a result is handled.
        user.uploadAvatar(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer() {

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d("uploadAvatar完成");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }


                    @Override
                    public void onNext(Object o) {
                        handleUploadResult((UploadAvatarResp)o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d("uploadAvatar发生错误:" + ExceptionUtil2.getStackTraceString(e));
                        Toast.makeText(AccountSettingsActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleUploadResult(UploadAvatarResp resp) {
                        hideLoadingDialog();

                        // On success the new avatar URL is copied into ProfileManager's profile
                        // and saved back; initData then re-renders from the onCreate snapshot.
                        if (resp.getStatus() == BaseResp.SUCC) {
                            Toast.makeText(AccountSettingsActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();

                            ProfileResp profile = ProfileManager.getInstance().getProfile();
                            profile.setAvatar(resp.getData().getAvatar());
                            ProfileManager.getInstance().setProfile(profile);

                            initData();     // 头像
                        } else {
                            Toast.makeText(AccountSettingsActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

}
