/*
 * Lets the user write feedback text, choose one of two feedback types, attach screenshots picked
 * from the gallery, and submit everything as one multipart upload. The screenshots list drives
 * both the horizontal photo strip and the upload. The strip's width is recomputed from the list's
 * size, and on submit the list is copied on the main thread into uploadScreenshots. A background
 * task then compresses each image and builds the form, and the resulting request is subscribed
 * back on the main thread. Text edits and type changes re-check the submit button after a 100 ms
 * delay, and a successful response routes to the feedback-success screen and closes this one.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.event.ClearProfileDot;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.DensityUtils;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.ImageCompressor;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.dcb.usercenter.adapter.PhotoListAdapter;
import cn.fenrator.dcb.usercenter.api.FeedbackApi;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.vo.FeedbackResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.thread.$Thread;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rxgalleryfinal.RxGalleryFinal;
import rxgalleryfinal.bean.MediaBean;
import rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import rxgalleryfinal.rxbus.RxBusResultDisposable;
import rxgalleryfinal.ui.widget.HorizontalListView;

/**
 * 意见反馈界面
 *
 */
@RouterActivity("feedback")
public class FeedbackActivity extends NavBaseActivity {

    /**
     * Content type for every screenshot part: the compressed bytes are always labelled image/png,
     * whatever format the picked file has.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * The adapter is built over the same screenshots list object, so removeScreenshot and the
     * gallery callback change that list in place and then call notifyDataSetChanged through
     * refreshScreenshots; replacing the list with a new object would leave the adapter showing
     * stale items.
     */
    private PhotoListAdapter screenshotAdapter;
    private List<MediaBean> screenshots;
    // 提交时在主线程复制的截图列表，供后台上传线程读取
    private volatile List<MediaBean> uploadScreenshots = new ArrayList<>();

    private RelativeLayout navBar;

    ImageView backButton;
    RelativeLayout backLayout;
    ImageView openGalleryButton;
    HorizontalListView photoList;
    Button submitButton;
    CheckBox functionCheckBox;
    CheckBox otherCheckBox;
    RelativeLayout myFeedbackLayout;
    ImageView myFeedbackDot;
    TextView navTitle;
    TextView screenshotCountText;
    EditText feedbackEditText;
    TextView wordNumText;

    /**
     * Path from the "ImageUrl" route field; when it is non-empty, initData turns it into the first
     * screenshot before any gallery pick.
     */
    @RouterField("ImageUrl")
    private String imageUrl = "";

    /**
     * Holds "01" when the function checkbox is chosen and "02" for the other one, and is sent with
     * the upload.
     */
    private String feedbackType = ""; // 问题类型

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.ibLeft);
        backLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        openGalleryButton = (ImageView) findViewById(R.id.mOpenGallery);
        photoList = (HorizontalListView) findViewById(R.id.lvPhoto);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        functionCheckBox = (CheckBox) findViewById(R.id.ckbFunction);
        otherCheckBox = (CheckBox) findViewById(R.id.ckbOther);
        myFeedbackLayout = (RelativeLayout) findViewById(R.id.txMyFeedBack);
        myFeedbackDot = (ImageView) findViewById(R.id.dotMyFeedBack);
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        screenshotCountText = (TextView) findViewById(R.id.tvScreenshotCount);
        feedbackEditText = (EditText) findViewById(R.id.editTextFeedBack);
        wordNumText = (TextView) findViewById(R.id.tvWordNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        bindViews();
        // These ids are the ones handled by the branches of onClick below.
        OnClick(R.id.ibLeft, R.id.btnSubmit, R.id.lrLeft, R.id.ckbFunction, R.id.ckbOther);
        initNavWidgets();
        // initData uses the views found by bindViews and creates screenshotAdapter, which
        // refreshScreenshots needs once setListener's gallery callback fires.
        initData();
        setListener();
    }

    @Override
    /**
     * 初始化数据
     */
    public void initData() {
        screenshots = new ArrayList<>();

        if (!StringValidator.isEmpty(imageUrl)) {
            MediaBean mediaBean = new MediaBean();
            mediaBean.setOriginalPath(imageUrl);
            screenshots.add(mediaBean);
        }
        // The stored "UNREAD_FEEDBACK_NUM" count decides whether the dot on the my-feedback entry
        // shows; opening that entry resets it to "0".
        if ($SP.$("UNREAD_FEEDBACK_NUM").getIntValue() > 0) {
            myFeedbackDot.setVisibility(View.VISIBLE);
        } else {
            myFeedbackDot.setVisibility(View.INVISIBLE);
        }

        // The adapter reports a deleted item's position, which removeScreenshot uses as the list
        // index.
        screenshotAdapter = new PhotoListAdapter(this, screenshots, (position) -> removeScreenshot(position));
        photoList.setAdapter(screenshotAdapter);

        if (!StringValidator.isEmpty(imageUrl)) {
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) photoList.getLayoutParams();

            // Each thumbnail takes 65 dp with 5 dp between neighbours; with the one preset image
            // this is 1*65 + 0*5 = 65 dp, and three images would give 3*65 + 2*5 = 205 dp,
            // converted to pixels.
            lp2.width = screenshots.size() * DensityUtils.dp2px(this, 65) + (screenshots.size() - 1) * DensityUtils.dp2px(this, 5);
            photoList.setLayoutParams(lp2);
            photoList.setVisibility(View.VISIBLE);
        }

        // The screen starts with the function type selected, so the checkbox state and
        // feedbackType agree from the start.
        feedbackType = "01";
        functionCheckBox.setChecked(true);
    }

    /**
     * 删除图片
     *
     * @param index 图片在list中的位置
     */
    private void removeScreenshot(int index) {
        screenshots.remove(index);
        // The counter reads "n/5", matching the gallery's limit of five.
        screenshotCountText.setText(screenshots.size() + "/5");
        refreshScreenshots();
    }

    @Override
    /**
     * 设置监听器
     */
    public void setListener() {
        myFeedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the web page listing the user's feedback, then clears the unread dot, the
                // stored count and the profile dot, and calls requestFeedbackState.
                String url = UrlConfig.getH5Url() + "fdb/web/index?isAuth=true&isLogin=true";
                Router.startActivity(FeedbackActivity.this, url);
                myFeedbackDot.setVisibility(View.INVISIBLE);
                $SP.$("UNREAD_FEEDBACK_NUM", "0");
                EventBus.getDefault().post(new ClearProfileDot());
                requestFeedbackState();
            }
        });
        feedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String contentStr = feedbackEditText.getText().toString();
                // Shows the current character count against 300, then schedules the delayed
                // submit-button check.
                wordNumText.setText(contentStr.length() + "/300");
                controlButton();
            }
        });

        openGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current screenshots are passed as the preselection, so the gallery opens
                // with them already chosen; the camera is hidden and at most five images can be
                // picked.
                RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(FeedbackActivity.this).hideCamera().image()
                        .crop().selected(screenshots).multiple().maxSize(5);
                rxGalleryFinal.subscribe(new RxBusResultDisposable() {
                    @Override
                    protected void onEvent(Object o) throws Exception {
                        handleSelectedMedia((ImageMultipleResultEvent) o);
                    }

                    protected void handleSelectedMedia(ImageMultipleResultEvent imageRadioResultEvent) throws Exception {
                        if (imageRadioResultEvent == null) {
                            return;
                        }

                        List<MediaBean> list = imageRadioResultEvent.getResult();
                        // An empty or null result returns early and keeps the previous selection
                        // intact.
                        if (list.isEmpty()) {
                            return;
                        }

                        // A non-empty pick replaces the whole selection rather than appending,
                        // because the gallery was opened with the old items preselected.
                        screenshots.clear();
                        if (list.size() != 0) {
                            photoList.setVisibility(View.VISIBLE);
                        } else {
                            photoList.setVisibility(View.GONE);
                        }

                        screenshotCountText.setText(list.size() + "/5");
                        screenshots.addAll(list);
                        refreshScreenshots();
                    }
                }).openGallery();
            }
        });

    }


    /**
     * Resizes the strip to fit the current count, refreshes the adapter, and hides the add button
     * once five images are present.
     */
    private void refreshScreenshots() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoList.getLayoutParams();

        lp.width = screenshots.size() * DensityUtils.dp2px(this, 65) + (screenshots.size() - 1) * DensityUtils.dp2px(this, 5);
        photoList.setLayoutParams(lp);

        Log.i("dcb", photoList.getWidth() + "");

        screenshotAdapter.notifyDataSetChanged();

        // At five images the add button is hidden so the gallery cannot be reopened; removing one
        // brings it back.
        if (screenshots.size() >= 5) {
            openGalleryButton.setVisibility(View.GONE);
        } else {
            openGalleryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    /**
     * 初始化Nav组件
     * 初始化navbar
     */
    public void initNavWidgets() {
        //初始化navbar
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the nav bar's top margin is increased by the status-bar height.
            navBar = (RelativeLayout) findViewById(cn.fenrator.basicservice.R.id.ryNavTopBar);
            ((ViewGroup.MarginLayoutParams) navBar.getLayoutParams()).topMargin += PhoneUtils.getStatusBarHeight(this);
        }
    }


    /**
     * 延时100ms更新按钮状态
     */
    public void controlButton() {

        // Handler() with no argument binds to the calling thread's looper, which is the main
        // thread here. Each call posts its own check, so fast typing queues several; each reads
        // the current text, so the last one decides the state.
        new Handler().postDelayed(() -> updateSubmitState(), 100);
    }

    /**
     * 更新按钮状态
     */
    private void updateSubmitState() {
        // Text is trimmed first, so "   " keeps the button disabled while " a " enables it.
        if (!StringValidator.isEmpty(feedbackEditText.getText().toString().trim()) && feedbackType != null) {
            submitButton.setEnabled(true);
        } else {
            if (!StringValidator.isEmpty(feedbackEditText.getText().toString().trim())) ;
            if (feedbackType != null) ;
            submitButton.setEnabled(false);
        }

    }

    /**
     * 请求状态
     */
    private void requestFeedbackState() {
        // Sends "{}" as a JSON body to readAnswer; the response is only logged.
        JSONObject req = new JSONObject();
        String reqJson = req.toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJson);
        $API.createDcbService(UserApi.class)
                .readAnswer(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleStateResponse((StateResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        com.orhanobut.logger.Logger.e("加载【动态】发送错误", e);
                    }


                    @Override
                    public void onComplete() {

                    }

                    public void handleStateResponse(StateResp p0) {
                        com.orhanobut.logger.Logger.d("loadDynaimicConfig.onNext()...");
                    }
                });
    }

    @Override
    /**
     * 默认点击事件
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibLeft) {
            finish();
        } else if (id == R.id.lrLeft) {
            finish();
        } else if (id == R.id.btnSubmit) {
            // Unlike updateSubmitState this check does not trim, so it only stops completely empty
            // text.
            String feedbackContent = feedbackEditText.getText().toString();
            if (StringValidator.isEmpty(feedbackContent)) {
                Toast.makeText(FeedbackActivity.this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            //提交反馈
            uploadScreenshots = new ArrayList<>(screenshots);
            // uploadFeedback posts its UI steps back through runOnUiThread, since it is not on the
            // UI thread here.
            $Thread.$(() -> submitFeedback(feedbackContent));
        } else if (id == R.id.ckbFunction) {
            functionCheckBox.setChecked(true);
            otherCheckBox.setChecked(false);
            feedbackType = "01";
            controlButton();
        } else if (id == R.id.ckbOther) {
            otherCheckBox.setChecked(true);
            functionCheckBox.setChecked(false);
            feedbackType = "02";
            controlButton();
        }
    }

    /**
     * 提交反馈
     *
     * @param feedbackContent
     */
    private void submitFeedback(String feedbackContent) {
        uploadFeedback(feedbackContent);
    }

    /**
     * 上传反馈
     *
     * @param feedbackContent
     */
    private void uploadFeedback(final String feedbackContent) {
        // The dialog must be shown from the UI thread because this method runs in the task started
        // from onClick.
        runOnUiThread(() -> showProgress());
        FeedbackApi fetcher = $API.createDcbService(FeedbackApi.class);

        //上传的表单,通过builder创建
        MultipartBody formBody = null;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("content-fill", "content-fill");

        ImageCompressor imageCompressor = new ImageCompressor();
        for (MediaBean bean : uploadScreenshots) {
            File file = new File(bean.getOriginalPath());
            // Each image's original path is compressed with 100 * 1024 = 102400 passed as the size
            // argument; the File object is used only for the part's file name.
            byte[] data = imageCompressor.compressFile(bean.getOriginalPath(), 100 * 1024L);
            // Every image goes under the same "screenshots" field name, so the server receives
            // them as repeated parts.
            builder.addFormDataPart("screenshots", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, data));
        }
        formBody = builder.build();

        // With no stored user info the phone is sent as an empty string.
        ProfileResp user = AuthTokenManager.getInstance().getUserInfo();
        String customerPhone = "";
        if (user != null) {
            customerPhone = user.getPhone();
        }
        Observable<FeedbackResp> observable = fetcher.submitFeedback(feedbackContent, customerPhone, formBody, 2,
                feedbackType);
        // Subscribing is moved back to the UI thread, where the lifecycle binding and the loading
        // dialog operate.
        runOnUiThread(() -> subscribeUploadResult(observable));

    }

    private void showProgress() {
        super.showLoadingDialog();
    }

    private void subscribeUploadResult(Observable<FeedbackResp> observable) {
        // bindToLifecycle ties the request to this activity's lifecycle. The network call runs on
        // Schedulers.io() and the results come back on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<FeedbackResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(FeedbackResp feedbackResp) {
                        handleUploadResult(feedbackResp);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is closed on both error and completion, so it does
                        // not stay open after either ending.
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d(ExceptionUtil2.getStackTraceString(e), new Object[0]);
                        Toast.makeText(FeedbackActivity.this, R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }

                    public void handleUploadResult(FeedbackResp result) {
                        // Success opens the success route and finishes this screen; any other
                        // status shows the server's message and leaves the form filled so the user
                        // can submit again.
                        if (result.getStatus() == BaseResp.SUCC) {
                            String urlTemp = "dcb://feedbackSuccess";
                            Router.startActivity(FeedbackActivity.this, urlTemp);
                            FeedbackActivity.this.finish();
                        } else {
                            Toast.makeText(FeedbackActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
