/*
 * Shows the about-us screen: it binds its views, fills in the title and version text, wires click
 * handlers, and asks the server for the about-us content. The server reply sets the logo image and
 * where the intro row leads. The version label switches between version and build text when
 * tapped. Five quick taps on the logo open a password dialog, and the right password opens the
 * debug-mode route.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.common.utils.UpdateHelper;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.view.IXuChangScoreBottomDialog;
import cn.fenrator.dcb.unit.basicservice.vo.AboutUsResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.fresco.ImageOptions;
import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity("aboutUs")
public class AboutUsActivity extends BaseActivity {

    /**
     * Holds "版本V" plus the version name, or "版本Build" plus the version code, depending on how many
     * taps it has had.
     */
    TextView versionView;
    TextView newTagView;
    TextView titleView;
    RecyclingImageView logoPhoto;
    private RelativeLayout topBarLayout;
    /**
     * Both texts stay empty if initData fails to parse the version, so the label then shows
     * nothing.
     */
    private String versionText = "";
    private String buildText = "";
    private TextView contactUsView;
    /**
     * Timestamps of the last five logo taps, oldest first; the zero start values are pushed out as
     * taps come in.
     */
    private long[] mHits = new long[5];
    private AlertDialog passwordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Views must be bound before initData and setListener, because both use the view fields
        // and would fail on null.
        bindViews();
        OnClick(R.id.ibLeft, R.id.relativeLayoutCheckUpdate, R.id.relativeLayoutShareApp);
        initData();
        setListener();

        // The about-us request sends the stored district code as JSON; the reply is handled in
        // showAboutUs.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("districtCode", $SP.$("districtCodeStr").getValue());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toJSONString());
        $($API.$(GovServiceApi.class).fetchAboutUs(requestBody), resp -> showAboutUs(resp));
    }

    /**
     * Runs only when the reply arrives, so until then the intro row has no click action and the
     * logo shows no picture.
     */
    private void showAboutUs(AboutUsResp resp) {
        $(R.id.relativeLayoutIntro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.rallaria.router.Router.startActivity(AboutUsActivity.this, resp.getAboutUsTarget());
            }
        });
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        $Image.$(logoPhoto, resp.getAboutUsPic(), builder.build());
    }

    private void bindViews() {
        titleView = (TextView) $(R.id.tvNavTitle);
        logoPhoto = (RecyclingImageView) $(R.id.logophoto);
        versionView = (TextView) $(R.id.tvVersion);
        newTagView = (TextView) $(R.id.txNewTag);
        contactUsView = (TextView) $(R.id.tvContactUs);
    }

    @Override
    public void initData() {
        titleView.setText("关于我们");
        // Only a NumberFormatException is caught, for a version name whose first character is not
        // a digit.
        try {
            //处理版本号和构建号
            String version = DeviceUtil.getVersionName(this);
            //截取版本号
            versionText = "版本V" + (Integer.valueOf(version.substring(0, 1)) - 0)
                    + version.substring(1);
            buildText = "版本Build " + DeviceUtil.getVersionCode(this);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        versionView.setText(versionText);
        // On API levels below 21 the top bar's top margin grows by the status bar height, so the
        // bar is not drawn under the status bar.
        if (Build.VERSION.SDK_INT < 21) {
            topBarLayout = (RelativeLayout) findViewById(cn.fenrator.basicservice.R.id.ryNavTopBar);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topBarLayout.getLayoutParams();
            params.topMargin += PhoneUtils.getStatusBarHeight(this);
        }
    }

    /**
     * @param firstInterval 起始时刻到第一次点击的时间间隔
     */
    public void ongoingTimesLessThan(long firstInterval) {
        //每次点击时，都将自己之后的时间戳移到前面去
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //实施记录本次点击的时刻
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        //连续点击，计算时刻间的差值进行判断
        if (SystemClock.uptimeMillis() - mHits[0] <= firstInterval) {
            showPasswordDialog(this);
        }
    }

    @Override
    public void setListener() {
        $(R.id.userAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.rallaria.router.Router.startActivity(context, AppConfigCache.getUserAgreementUrl());
            }
        });

        $(R.id.privacyAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.rallaria.router.Router.startActivity(context, AppConfigCache.getPrivacyUrl());
            }
        });
        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });
        $(R.id.appScore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoreDialog();
            }
        });
        versionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label switches between the two texts by checking which one is
                // showing now.
                if (versionView.getText().toString().equals(versionText)) {
                    versionView.setText(buildText);
                } else {
                    versionView.setText(versionText);
                }
            }
        });
        logoPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five slots, this means five taps within one second.
                ongoingTimesLessThan(1000);
            }
        });
    }

    /**
     * Handles the three ids passed to OnClick in onCreate; other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibLeft) {//返回
            finish();
        } else if (id == R.id.relativeLayoutCheckUpdate) {//检查更新
            UpdateHelper.checkVersion(this, true, true);
        } else if (id == R.id.relativeLayoutShareApp) {//分享APP
            com.rallaria.router.Router.startActivity(this, "dcb://shareApp");
        }
    }

    private void showScoreDialog() {
        IXuChangScoreBottomDialog scoreDialog = new IXuChangScoreBottomDialog(this);
        scoreDialog.loadScores(this);
        scoreDialog.show();
    }

    private void showContactDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.showDefault();
        actionSheetDialog.show();
    }

    /**
     * The positive button gets a null listener here and a real one after the dialog is shown. That
     * way a wrong password leaves the dialog open rather than closing it as AlertDialog does by
     * default.
     */
    private void showPasswordDialog(Context context) {
        String password = DeviceUtil.getVersionCode(context) + "acmeapp;";
        EditText editText = new EditText(context);
        editText.setHint("请输入密码");
        editText.setGravity(Gravity.CENTER);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true)
                .setTitle("这都被您发现了\\(^o^)/YES!")
                .setView(editText)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss());

        passwordDialog = builder.create();
        // getButton only returns the button once the dialog is shown, so the check is set up in
        // the show listener.
        passwordDialog.setOnShowListener(dialog -> setupPasswordCheck(password, editText, context, dialog));
        passwordDialog.show();
    }

    private void setupPasswordCheck(String password, EditText editText, Context context, DialogInterface dialog) {
        passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes only on an exact match; on a wrong entry nothing happens and
                // the user can type again or cancel.
                if (password.equals(editText.getText().toString())) {
                    com.rallaria.router.Router.startActivity(context, "dcb://debugMode");
                    passwordDialog.dismiss();
                }
            }
        });
    }
}
