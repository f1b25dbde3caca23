/*
 * Runs a two-sided identity-card capture screen: tapping either card panel obtains a scan token,
 * opens IDCardActivity, and uploads the returned image bytes as a multipart form. Scan results
 * come back through onActivityResult, which routes by request code (101 for the portrait side, 100
 * for the emblem side) to a handler that decodes the bytes into the shared scanBitmap and uploads
 * them with a side number. A successful upload copies scanBitmap into portraitBitmap or
 * emblemBitmap and shows it in the matching panel. The submit button is gated on both of those
 * fields, and deliverResult posts the final verification and routes to a success or failure
 * screen.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.ActiveCheckBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.BitmapUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.model.UploadIdCardResp;
import cn.fenrator.useraccount.R;
import cn.welvarex.ocr.idcard.network.LFIDCard;

import com.orhanobut.logger.Logger;
import com.welvarex.idcard.IDCardActivity;
import com.welvarex.token.LFTokenManager;
import com.welvarex.token.presenter.LFObtainTokenCallback;
import com.welvarex.utils.LFIntentTransportData;
import com.welvarex.utils.LFSpUtils;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RouterActivity("authPersonIDPic")
public class AuthNewPersonIDActivity extends ActiveCheckBaseActivity {

    /**
     * Route parameter forwarded, URI-encoded, to the success screen after verification passes; the
     * empty default is what gets forwarded when no url is supplied.
     */
    @RouterField("url")
    String routeUrl = "";

    RelativeLayout navLeftLayout;
    TextView navTitle;
    ImageButton navBackButton;
    Button submitButton;
    LinearLayout frontLayout, backLayout;
    ImageView frontImage, backImage;


    /**
     * Set only by a successful upload whose response side is not 1, so a non-null value means the
     * portrait side was accepted by the server.
     */
    protected Bitmap portraitBitmap = null;
    /**
     * Set only by a successful upload whose response side is 1, so a non-null value means the
     * emblem side was accepted by the server.
     */
    protected Bitmap emblemBitmap = null;
    /**
     * The most recently decoded scan; an upload response assigns whatever this holds when the
     * response arrives, not a copy taken when the request was sent.
     */
    protected Bitmap scanBitmap = null;


    @Override
    protected void deliverResult(RequestBody params) {

        // The loading dialog opened in onSubscribe is closed in onError or onComplete, so each
        // terminal path hides it exactly once.
        $API.createDcbService(UserApi.class)
                .checkIdCard(purpose, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse<String> response) {

                        if (response.isSuccess()) {
                            // On success the cached profile is rewritten with auth status "02"
                            // before navigating, so screens reading ProfileManager afterwards see
                            // the new status.
                            ProfileResp profileResp = ProfileManager.getInstance().getProfile();
                            profileResp.setAuthStatus("02");
                            ProfileManager.getInstance().setProfile(profileResp);

                            com.rallaria.router.Router.startActivity(context, "dcb://activeCheckSuccess?url=" + Uri.encode(routeUrl));
                            finish();
                        } else {
                            // A 599 status with non-empty data passes that data as mAuthToken to
                            // the failure route with request code 1; a later result code 2 for
                            // request 1 finishes this screen in onActivityResult.
                            if (response.getStatus() == 599 && !StringValidator.isEmpty(response.getData())) {
                                showToast(response.getMsg());
                                com.rallaria.router.Router.startActivityForResult(activity, "dcb://activeCheckFail?from=2&mAuthToken=" + response.getData(), 1);
                            } else {
                                showToast(response.getMsg());
                            }
                        }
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
     * Despite its name, this only looks up and caches the header, submit and card-panel views; it
     * must run before initData, which writes to navTitle.
     */
    private void startLivenessActivity() {
        navLeftLayout = (RelativeLayout)findViewById(R.id.rlLeft);
        navTitle=(TextView)findViewById(R.id.tvNavTitle);
        navBackButton=(ImageButton)findViewById(R.id.ibLeft);
        submitButton = (Button)findViewById(R.id.btnSubmit);
        frontLayout = (LinearLayout)findViewById(R.id.llFontLL);
        backLayout = (LinearLayout)findViewById(R.id.llBackLL);
        frontImage = (ImageView)findViewById(R.id.img_auth_front);
        backImage = (ImageView)findViewById(R.id.img_auth_back);
    }


      @Override
     protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base class
        // initialises.
        setCancelable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_auth_person);

        startLivenessActivity();
        // Registers this activity's onClick for the back area, back button, submit button and both
        // card panels.
        this.OnClick(R.id.rlLeft,R.id.ibLeft,R.id.btnSubmit,R.id.llFontLL,R.id.llBackLL);

        initData();
        setListener();

        }
    @Override
    public void initData() {

        navTitle.setText("个人认证");

        }
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.rlLeft || id == R.id.ibLeft) {
            finish();
        } else if (id == R.id.llFontLL) {
            // The loading dialog stays up until the token callback in getOutputType or
            // getMotionList hides it.
            showLoadingDialog();
            $((requestCode, grantedList) -> getOutputType(),
                    new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
        } else if (id == R.id.llBackLL) {
            showLoadingDialog();
            $((requestCode, grantedList) -> getMotionList(),
                    new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
        } else if (id == R.id.btnSubmit) {
            // Each card side is checked in turn, and the first missing side stops submission with
            // a toast; both fields are filled only after their uploads succeed.
            if (portraitBitmap == null) {
                showToast("请上传身份证人像面");
                return;
            }
            if (emblemBitmap == null) {
                showToast("请上传身份证国徽面");
                return;
            }
            startLiveness();
        }
    }


    //获取authToken后，打开身份证人像面扫描
    private void getOutputType() {
        // Requests an "idcard_ocr" token using the app secret, then opens the portrait-side
        // scanner with request code 101 and recognize mode 1. Since isAutoRecognize returns false,
        // the first branch's prompt is the one used.
        LFTokenManager.getInstance().obtainToken(this, "idcard_ocr", getComplexity(), new LFObtainTokenCallback() {
            @Override
            public void callback(String authToken) {
                //取消加载框
                hideLoadingDialog();

                Intent intent;
                if (!isAutoRecognize()) {
                    intent = buildScanIntent(1, "请将身份证人像面放入扫描框内，\n并保证合适光源避免图片曝光", false, authToken);
                } else {
                    intent = buildScanIntent(1, "请将身份证置于拍照框内，\n并保证合适光源避免图片曝光", false, authToken);
                }

                startActivityForResult(intent, 101);
            }
        });

    }

    //获取authToken后，打开身份证国徽面扫描
    private void getMotionList() {

        // Same token flow as getOutputType, but for the emblem side: recognize mode 0 and request
        // code 100, which dispatchScanResult maps to handleBackScanResult.
        LFTokenManager.getInstance().obtainToken(this, "idcard_ocr", getComplexity(), new LFObtainTokenCallback() {
            @Override
            public void callback(String authToken) {
                //取消加载框
                hideLoadingDialog();
                Intent intent;
                if (!isAutoRecognize()) {
                    intent = buildScanIntent(0, "请将身份证国徽面放入扫描框内，\n并保证合适光源避免图片曝光", false, authToken);
                } else {
                    intent = buildScanIntent(0, "请将身份证置于拍照框内，\n并保证合适光源避免图片曝光", false, authToken);
                }
                startActivityForResult(intent, 100);
            }

        });
    }

    private String getComplexity() {
        return LFSpUtils.getAppSecret(getApplicationContext(), "YOUR_WELVAREX_APP_SECRET");
    }

    /**
     * Reads a value and removes it from the shared transport store, so each scan result can be
     * taken only once; a second read for the same key finds it already removed.
     */
    private Object getTransportData(String key) {
        Object value = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return value;
    }

    /**
     * 处理身份证扫描后的扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("dcb", "onActivityResultresultCode   " + resultCode);

        // Result code 1 from the scanner means success and is dispatched by request code. Any
        // other code for 100 or 101 is ignored, leaving the existing panel images unchanged.
        if (resultCode == 1) {
            showToast("识别成功");
            dispatchScanResult(requestCode, data);
        }

        // Request code 1 is the failure route opened in deliverResult; its result code 2 closes
        // this screen as well.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }

    }

    //解析国徽面扫描的返回结果
    private void handleBackScanResult(Intent data) {
        //获取扫描结果
        LFIDCard resultCard = (LFIDCard) getTransportData("com.welvarex.card.scanResult");

        // The returned image bytes are passed on as side 1, the value the upload response checks
        // to fill the emblem panel.
        byte[] fullImage = (byte[]) getTransportData("com.welvarex.card.image");

        onCardImageReady(1, fullImage);
    }

    //解析人像面扫描的返回结果
    private void handleFrontScanResult(Intent data) {

        //获取扫描结果
        LFIDCard resultCard = (LFIDCard) getTransportData("com.welvarex.card.scanResult");

        // Passed on as side 2, which falls to the upload response's else branch and fills the
        // portrait panel.
        byte[] fullImage = (byte[]) getTransportData("com.welvarex.card.image");

        onCardImageReady(2, fullImage);

    }

    /**
     * 分发身份证扫描的扫描结果
     *
     * @param requestCode int
     * @param data        {@link Intent }
     */
    private void dispatchScanResult(int requestCode, Intent data) {

        // 100 and 101 match the request codes used by getMotionList and getOutputType. Other
        // codes, including 1 from the failure route, do nothing here.
        switch (requestCode) {

            case 100:
                handleBackScanResult(data);
                break;
            case 101:
                handleFrontScanResult(data);
                break;
            default:
                break;

        }

    }

    private void onCardImageReady(int side, byte[] cardData) {
        // A null byte array means the scanner returned no image, so nothing is decoded and nothing
        // is uploaded.
        if (cardData == null) {
            return;
        }
        // The decode happens before the upload starts, so the panel shows the same bytes that were
        // sent.
        scanBitmap = BitmapFactory.decodeByteArray(cardData, 0, cardData.length);
        uploadCardImage(side, cardData);
    }

    private void uploadCardImage(final int side, byte[] cardData) {
        // An empty array is rejected here even though onCardImageReady only checks for null.
        if (cardData == null || cardData.length < 1) {
            return;
        }

        MediaType MEDIA_TYPE = MediaType.parse("image/png");

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MEDIA_TYPE, cardData);

        // The bytes go in a single form part named "file" with filename "card", declared as
        // image/png.
        builder.addFormDataPart("file", "card", body);

        MultipartBody multipartBody = builder.build();


        $API.createDcbService(UserApi.class)
                .uploadIdCard(side, multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<UploadIdCardResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadIdCardResp resp) {
                        Logger.d("上传证照结果：" + resp.toString());
                        if (resp.isSuccess()) {
                            // The branch follows the side echoed in the response, not the side
                            // argument: side 1 fills the emblem panel, any other value fills the
                            // portrait panel.
                            if (1 == resp.getData().getSide()) {

                                emblemBitmap = scanBitmap;
                                backImage.setImageBitmap(BitmapUtils.toRoundCorner(emblemBitmap, 16));

                                // Swaps the scan hint for the success marker on the emblem panel;
                                // the portrait branch does the same with its left-side pair.
                                $(R.id.user_auth_scan_right).setVisibility(View.GONE);
                                $(R.id.user_auth_success_right).setVisibility(View.VISIBLE);

                            } else {
                                portraitBitmap = scanBitmap;
                                frontImage.setImageBitmap(BitmapUtils.toRoundCorner(portraitBitmap, 16));

                                $(R.id.user_auth_scan_left).setVisibility(View.GONE);
                                $(R.id.user_auth_success_left).setVisibility(View.VISIBLE);
                            }
                            Logger.d("上传证照成功...");
                        } else {
                            // A rejected upload leaves the side's bitmap field null, so submit
                            // keeps asking for that side.
                            showToast(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast("上传证照出错");
                        Logger.d("上传证照出错", throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 构建身份证扫描的意图
     *
     * @param recognizeMode int 扫描模式
     * @param scanTips      String 扫描手动文案
     * @param isFaceSide    boolean 为true时不设置标题与自动识别参数
     * @param authToken     String 授权的Token
     * @return Intent 扫描意图
     */
    private Intent buildScanIntent(int recognizeMode, String scanTips, boolean isFaceSide, String authToken) {
        // Every call shown passes isFaceSide false, so the title check and the auto-recognize and
        // scan-line extras below depend only on isAutoRecognize.
        Intent intent = new Intent(this, IDCardActivity.class);
        intent.putExtra("com.welvarex.card.backDrawable", R.mipmap.icon_scan_back);
        intent.putExtra("com.welvarex.idcard.recognizeMode", recognizeMode);
        intent.putExtra("com.welvarex.card.scanTips", scanTips);
        //拍照模式下修改提示标题
        if (isAutoRecognize() && !isFaceSide) {
            intent.putExtra("com.welvarex.card.title", "请拍摄身份证");
        }
        intent.putExtra("com.welvarex.card.orientation", getOrientation());
        // Asks the scanner to return the card image, which the handlers read back from the
        // transport store under this same key.
        intent.putExtra("com.welvarex.card.image", true);
        intent.putExtra("key_standard_card_bitmap", true);
        intent.putExtra("key_face_card_bitmap", false);
        intent.putExtra("com.welvarex.card.guideColor", Color.parseColor("#78FFFFFF"));
        intent.putExtra("com.welvarex.card.scan.time.out", getScanTimeout());
        intent.putExtra("com.welvarex.card.scan.auto.focus", isAutoFocus());
        intent.putExtra("com.welvarex.card.blur.threshold", LFSpUtils.getBlurThreshold(this));
        intent.putExtra("com.welvarex.card.token", authToken);
        if (!isFaceSide) {
            boolean autoRecognize = isAutoRecognize();
            intent.putExtra("com.welvarex.card.scan.auto.recognize", autoRecognize);
            // In manual mode the scan-line setting comes from stored preferences; in
            // auto-recognize mode the line is always turned off.
            if (!autoRecognize) {
                intent.putExtra("com.welvarex.card.scan.line.status", LFSpUtils.getIsShowScanCursor(this));
            } else {
                intent.putExtra("com.welvarex.card.scan.line.status", false);
            }
        }
        return intent;
    }

    /**
     * Passed to the scanner as the timeout extra; the unit is whatever IDCardActivity expects.
     */
    private int getScanTimeout() {
        return 30;
    }

    /**
     * 是否开启自动对焦
     *
     * @return 是否开启自动对焦
     */
    private boolean isAutoFocus() {
        return false;
    }

    /**
     * 是否开启序列帧识别
     *
     * @return 是否开启序列帧识别
     */
    private boolean isAutoRecognize() {
        // Fixed at false, which selects the manual scan prompts in both scan launchers and the
        // preference-driven scan line in buildScanIntent.
        return false;
    }

    /**
     * 获取身份证扫描时的屏幕方向
     *
     * @return 扫描时屏幕方向
     */
    private int getOrientation() {
        // Sent to the scanner as the orientation extra; the value is a fixed constant.
        return 1;
    }
}
