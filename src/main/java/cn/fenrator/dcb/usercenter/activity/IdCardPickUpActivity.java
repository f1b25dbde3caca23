/*
 * Landing screen for the ID-card pick-up service. onCreate binds the views, attaches the click
 * listeners, then requests the photo configuration and writes two of its values under fixed keys
 * through $SP. A throttled tap on the photo entry asks the server whether a photo may be taken.
 * The callback then either opens the notice route directly or builds a confirm dialog whose labels
 * and handlers depend on the response status. The other taps close the screen, open the order
 * list, open the guide page or show an action sheet.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.dialog.ConfirmDialog;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.model.ICTackPhoto;
import cn.fenrator.dcb.usercenter.model.PhotoConfigInfo;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 身份证代办页——首页
 */
@RouterActivity("dcb://idCardPickUp")
public class IdCardPickUpActivity extends BaseActivity
{
    private RelativeLayout enterPhotoLayout;//进入照相界面背景
    private RelativeLayout backLayout;//返回按钮背景
    private TextView callPhoneView;
    private RelativeLayout goOrderListLayout;
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CALL_PHONE
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_pickup);
        // initViews must run before setListener, because the listeners are attached to the fields
        // it fills; in the opposite order setListener would dereference null fields.
        initViews();
        setListener();
        loadPhotoConfig();
    }

    private void initViews()
    {
        enterPhotoLayout = (RelativeLayout) findViewById(R.id.enterPhoto);
        backLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        goOrderListLayout = (RelativeLayout) findViewById(R.id.txGoOrderList);
        // This id comes from another package's R class, unlike the other three lookups.
        callPhoneView = (TextView) findViewById(cn.fenrator.basicservice.R.id.tvCallPhone);
    }


    /**
     * 拍摄配置数据
     **/
    void loadPhotoConfig()
    {
        // The request body is an empty JSON object, serialized as "{}" and sent with a UTF-8 JSON
        // content type.
        final JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // The lambda receives the parsed PhotoConfigInfo and hands it to savePhotoConfig.
        $($API.createDcbService(UserApi.class).getPhotoConfig(body), info -> savePhotoConfig(info));
    }

    /**
     * 保存配置
     */
    private static void savePhotoConfig(PhotoConfigInfo info)
    {
        // Values are stored as strings under fixed keys, so the numeric compress size goes through
        // String.valueOf first; a second load overwrites both keys.
        $SP.$("IDCARD_COMPRESS_SIZE", String.valueOf(info.getIdCardCompressSize()));
        $SP.$("IDCARD_NOTICE", info.getIdCardNotice());

    }

    /**
     * 判断是否可以进行身份证拍摄
     */
    public void canTakePhoto()
    {
        // The server decides eligibility from its own state; the body, as in loadPhotoConfig, is
        // just "{}".
        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        $($API.createDcbService(UserApi.class).canTakePhoto(body), new ResultCallback()
                {

                    @Override
                    public void onResponse(BaseResponse response, Object e)
                    {
                        handlePhotoResult(response, (ICTackPhoto) e);
                    }

                    @Override
                    public void onError(Object data)
                    {
                        onPhotoError((ICTackPhoto) data);
                    }

                    @Override
                    public void onSuccess(Object data)
                    {
                        onPhotoLoaded((ICTackPhoto) data);
                    }

                    public void handlePhotoResult(BaseResponse<ICTackPhoto> response, ICTackPhoto ictackPhoto)
                    {
                        // The failed-photo id key is reset to an empty string on every response,
                        // before any branch runs.
                        $SP.$("IDCARD_FAIL_PHOTOID_ID", "");
                        if (ictackPhoto != null)
                        {
                            // The labels follow the status. PHOTO_CHEKED or PHOTO_SUCC gives left
                            // "重新拍照" and right "生成电子回执单". PHOTO_CHEKE_FAIL gives left "重新拍照" and
                            // right "查看详情". Any other status keeps "取消" and "查看详情".
                            String leftStr = "取消";
                            if (response.getStatus() == BaseResp.PHOTO_CHEKED || response.getStatus() == BaseResp.PHOTO_SUCC || response.getStatus() == BaseResp.PHOTO_CHEKE_FAIL)
                            {
                                leftStr = "重新拍照";
                            }

                            String rightStr = "查看详情";
                            if (response.getStatus() == BaseResp.PHOTO_CHEKED || response.getStatus() == BaseResp.PHOTO_SUCC)
                            {
                                rightStr = "生成电子回执单";
                            }
                            // ConfirmDialog takes the right label before the left one; the
                            // supplied click handler routes to the photo's target page.
                            final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "提示", ictackPhoto.getNotice(), rightStr, leftStr, view -> openPhotoTarget(ictackPhoto, view));
                            if (response.getStatus() == BaseResp.PHOTO_CHEKED || response.getStatus() == BaseResp.PHOTO_SUCC || response.getStatus() == BaseResp.PHOTO_CHEKE_FAIL)
                            {
                                // Only for the three retake statuses is the cancel button rebound,
                                // so that it opens the notice page and then dismisses the dialog.
                                // For other statuses the dialog keeps its own cancel handling.
                                confirmDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        com.rallaria.router.Router.startActivity(IdCardPickUpActivity.this, "dcb://icCardNotice");
                                        confirmDialog.dismiss();
                                    }
                                });
                            }
                        }
                        else
                        {
                            // With no photo data in the response, no dialog is built and the user
                            // goes straight to the notice route.
                            com.rallaria.router.Router.startActivity(IdCardPickUpActivity.this, "dcb://icCardNotice");
                        }


                    }

                    private void openPhotoTarget(ICTackPhoto info, View view)
                    {
                        // When the server sends no Android route, one is built from the picture
                        // id, e.g. picId 42 gives "ICPicCheckResulting?photoId=42". It is stored
                        // back on info, so later taps on the same dialog reuse it.
                        if (StringValidator.isEmpty(info.getAndroidTarget()))
                        {
                            String targetUrl = "ICPicCheckResulting?photoId=" + info.getPicId();
                            info.setAndroidTarget(targetUrl);
                        }
                        com.rallaria.router.Router.startActivity(mContext, info.getAndroidTarget());
                    }

                    public void onPhotoLoaded(ICTackPhoto data)
                    {

                    }

                    public void onPhotoError(ICTackPhoto data)
                    {

                    }
                }

                , true);
    }

    private void showNoticeDialog()
    {
        // showDefault is called before show so the sheet has its default content when it appears.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(IdCardPickUpActivity.this);
        actionSheetDialog.showDefault();
        actionSheetDialog.show();
    }

    @Override
    public void setListener()
    {
        callPhoneView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showNoticeDialog();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        enterPhotoLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Rapid repeated taps are dropped here, so one burst of taps sends a single
                // eligibility request.
                if (ClickThrottle.isFastClick()){
                    return ;
                }
                canTakePhoto();
            }
        });

        goOrderListLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The order list is opened through the router with a fixed type query parameter.
                com.rallaria.router.Router.startActivity(IdCardPickUpActivity.this, "dcb://tradeRecord?type=98");
            }
        });

        //点击领取指南，跳转到html页面
        $(R.id.guide).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The guide is an external web page, opened through the same router by its full
                // URL.
                String url = "https://wap.payservice.example/bb5765696a6dcb43016a96cd43370006";
                com.rallaria.router.Router.startActivity(IdCardPickUpActivity.this, url);
            }
        });
    }


}
