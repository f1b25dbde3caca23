/*
 * Collects three identity-card pictures (the portrait side, the emblem side and a hand-held
 * photo), uploads each one when it is picked, then submits the three returned URLs with the routed
 * name and card number for personal verification. The two card sides come either from the
 * IDCardActivity scanner, as raw bytes through onActivityResult, or from the cropped gallery
 * picker, as a file path; the hand-held photo only uses the gallery. Both routes end in
 * uploadImage, whose success callback stores the server URL in frontUrl, backUrl or takeUrl and
 * hands it to the matching view. The chosen side and the cropped path are also passed to $SP under
 * keys such as mPosition and cropPathPath, which initData and onResume read back, and onDestroy
 * passes empty strings for them. Submit stays blocked until all three URLs are non-empty.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.ImageCompressor;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.vo.UpdataPersonPicResp;
import cn.fenrator.dcb.usercenter.widget.RealNamePhotoSelectModeChangeSheet;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.fresco.ImageOptions;
import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.useraccount.R;
import cn.welvarex.ocr.idcard.network.LFIDCard;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.welvarex.idcard.IDCardActivity;
import com.welvarex.utils.LFIntentTransportData;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rxgalleryfinal.RxGalleryFinal;
import rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import rxgalleryfinal.rxbus.RxBusResultDisposable;
import rxgalleryfinal.ui.RxGalleryListener;
import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * The router name registers this screen, and the RouterField annotations below name the keys used
 * for cropPath, idCardNo and personName.
 */
@RouterActivity("NewAuthPersonIDNoActive")
public class  AuthNewPersonIDNoActiveActivity extends BaseActivity  {
    RelativeLayout leftLayout;  //返回按钮
    TextView titleView; //标题
    ImageButton leftButton; //返回按钮

    /** 身份证人像面 */
    RecyclingImageView frontImageView;
    /** 身份证国徽面 */
    RecyclingImageView backImageView;
    /** 手持身份证 */
    RecyclingImageView takeImageView;

    /** 提交 */
    Button submitButton;

    /** 身份证人像面 */
    LinearLayout frontLayout;
    /** 身份证国徽面 */
    LinearLayout backLayout;
    /** 手持身份证 */
    LinearLayout takeLayout;
    /**
     * frontBitmap and backBitmap take the value of scanBitmap when a front or back upload
     * succeeds; scanBitmap is only assigned in uploadScanImage, from the bytes the scanner
     * returns.
     */
    protected Bitmap frontBitmap = null; //正面
    protected Bitmap backBitmap = null; //反面
    protected Bitmap scanBitmap = null; //当前扫描图片

    /**
     * Server URLs of the three uploaded pictures; each stays empty until an upload for that side
     * succeeds, and the submit branch of onClick checks their length.
     */
    private String frontUrl = "";
    private String backUrl = "";
    private String takeUrl = ""; //手持照

    /**
     * Starts true; onClick and the gallery's onEvent set it to false, and cropAfter sets it back
     * to true. onResume re-runs initData only while it is false, otherwise it only calls
     * hideLoadingDialog.
     */
    private boolean isCropping = true;
    /**
     * Also refreshed in initData from the cropPathPath entry of $SP; showPicByPosition resets it
     * to an empty string after every call, so a later initData does not show the same crop twice.
     */
    @RouterField("cropPathPath")
    private String cropPath;

    /**
     * idCardNo and personName are only read in applyPersonalAuth, where they become the idCardNo
     * and name fields of the request; this screen never edits them.
     */
    @RouterField("IDCardNo")
    private String idCardNo = "";

    @RouterField("name")
    private String personName = "";

    private final int requestCode = 10001;
    /**
     * Every path passed to showPicByPosition is appended here, including repeats for the same side
     * and an empty hand-held path; nothing in this class removes entries.
     */
    public List<String> photoSize = new ArrayList<>();

    /**
     * Requested together, with request code 1, in ClipImage when either the camera or the
     * write-storage permission is missing.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };


    /**
     * backRequestCode, takeRequestCode and scanRequestCode derive from 1000 as 1001, 1002 and
     * 1003; the scanner itself is started with the literal codes 100 and 101.
     */
    private final int frontRequestCode = 1000;
    private final int backRequestCode = frontRequestCode + 1;
    private final int takeRequestCode = frontRequestCode + 2;
    private final int scanRequestCode = frontRequestCode + 3;


    /**
     * Looks up every view field from the layout set in onCreate; setContentView has to run first
     * or findViewById returns null.
     */
    private void bindViews() {

        leftLayout = findViewById(R.id.rlLeft);
        titleView = findViewById(R.id.tvNavTitle);
        leftButton = findViewById(R.id.ibLeft);
        frontImageView = findViewById(R.id.img_auth_front);
        backImageView = findViewById(R.id.img_auth_back);
        takeImageView = findViewById(R.id.lvIDTake);
        submitButton = findViewById(R.id.btnSubmit);

        frontLayout = findViewById(R.id.llFontLL);
        backLayout = findViewById(R.id.llBackLL);
        takeLayout = findViewById(R.id.llTakeLL);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setCancelable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_auth_person_nocheck);
        // bindViews comes before initData and setListener because both use the view fields, for
        // example titleView in initData and frontLayout in setListener.
        bindViews();
        // These are the ids onClick branches on; the hand-held view lvIDTake also gets its own
        // listener later in setListener.
        OnClick(R.id.rlLeft,R.id.ibLeft,R.id.lvIDFont,R.id.lvIDBack,R.id.lvIDTake,R.id.btnSubmit);
        initData();
        setListener();

    }

    /**
     * Called from onCreate and again from onResume; the steps below turn values left in $SP by the
     * picker flow into uploads.
     */
    @Override
    public void initData() {
        titleView.setText("个人认证");

        //加载手持身份照
        $SP take = $SP.$("take");
        // A non-empty value under the take key goes to showPicByPosition, which uploads that file
        // again and appends the path to photoSize once more on every initData run.
        if (take != null) {
            if (StringValidator.isNotEmpty(take.getValue())) {
                showPicByPosition("take", take.getValue());
            }
        }
        // Copies a non-empty cropPathPath entry into cropPath and then passes an empty string for
        // that key, so a later initData does not pick the same path up again.
        $SP cropPathSP= $SP.$("cropPathPath");
        if (cropPathSP!=null&&StringValidator.isNotEmpty(cropPathSP.getValue())) {
            cropPath = cropPathSP.getValue();
            $SP.$("cropPathPath","");
        }

        // The crop is only shown when mPosition also has a value, since showPicByPosition switches
        // on it; with an empty cropPath only the loading dialog is hidden.
        if (StringValidator.isNotEmpty(cropPath)&&cropPath!=null) {
            $SP mPosition= $SP.$("mPosition");
            if (mPosition!=null&&StringValidator.isNotEmpty(mPosition.getValue())) {
                showPicByPosition(mPosition.getValue(),cropPath);
            }
        }else {
            hideLoadingDialog();
        }

    }

    /**
     * The two card sides open the sheet offering scanner or gallery, while the hand-held picture
     * goes straight to the gallery crop. "fond" is the key for the portrait side everywhere: in
     * mPosition, in showPicByPosition and in uploadImage.
     */
    @Override
    public void setListener() {

        /** 正面 */
        frontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog("fond");
            }
        });
        /** 反面 */
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog("back");
            }
        });
        /** 手持 */
        takeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClipImage may return early to ask for permissions, but mPosition is set to take
                // in either case, so the next initData pairs any crop path with the hand-held
                // slot.
                ClipImage("take");
                $SP.$("mPosition", "take");
            }
        });
    }

    /**
     * Builds the two-choice sheet for one side; position is "fond" or "back" as passed from
     * setListener, and any other value makes both choices only dismiss the sheet.
     */
    private void showSelectDialog(final String position) {
        final RealNamePhotoSelectModeChangeSheet modeChangeSheet = new RealNamePhotoSelectModeChangeSheet(this);
        TextView wayView1 = modeChangeSheet.findViewById(R.id.tv_select_way1);
        TextView wayView2 = modeChangeSheet.findViewById(R.id.tv_select_way2);

        wayView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option one hands $ a callback that starts the front scan, together with the
                // camera and write-storage permission names; the scan result arrives in
                // onActivityResult with request code 100.
                if (position.equals("fond")) {//正面
                    $((code, grantedList) -> startFrontScan(),
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});

                } else if (position.equals("back")) {//反面
                    // The emblem side works the same way, and its result comes back with request
                    // code 101.
                    $((code, grantedList) -> startBackScan(),
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});

                }
                modeChangeSheet.dismiss();
            }

        });
        wayView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相册
                if (position.equals("fond")) {
                    //正面
                    ClipImage("fond");
                    // Option two uses the gallery crop; mPosition records the side so that
                    // initData can match a path from cropPathPath to it.
                    $SP.$("mPosition", "fond");
                } else if (position.equals("back")) {//反面
                    ClipImage("back");
                    $SP.$("mPosition", "back");
                }
                modeChangeSheet.dismiss();
            }

        });
        modeChangeSheet.show();
    }
    public void controlButton(){

    }

    @Override
    public void onResume() {
        super.onResume();
        // An isCrop value of "true" is only cleared, while "fromCamera" re-runs initData before
        // being cleared; any other value is left as it is.
        $SP isCrop= $SP.$("isCrop");
        if (isCrop!=null) {
            if (isCrop.getValue().equals("true")) {
                $SP.$("isCrop", "");
            }else if (isCrop.getValue().equals("fromCamera")) {
                initData();
                $SP.$("isCrop", "");
            }
        }

        // isCropping is false after a gallery selection event or any click, so returning to this
        // screen re-reads the stored paths; while it is true only hideLoadingDialog is called.
        if(!isCropping) {
            initData();
        }else {
            hideLoadingDialog();
        }
    }

    /**
     * 打开相册裁剪
     */
    public void ClipImage(final String position) {
        // Runtime permission check for API 23 and above; if camera or write storage is missing,
        // all three permissions are requested and this call returns without opening the gallery.
        if (Build.VERSION.SDK_INT > 22) {
            int writeCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
            int openCameraCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (openCameraCheck != PackageManager.PERMISSION_GRANTED || writeCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                return;
            }

            // Opens the gallery for a single image with cropping; the selection event only sets
            // isCropping to false, and the cropped file reaches showPicByPosition through the
            // listener registered next.
            RxGalleryFinal
                    .with(AuthNewPersonIDNoActiveActivity.this)
                    .image()
                    .radio()
                    .crop()
                    .subscribe(new RxBusResultDisposable() {
                        @Override
                        protected void onEvent(Object o) throws Exception {
                            onSelected((ImageRadioResultEvent) o);
                        }

                        protected void onSelected(ImageRadioResultEvent eventBean) throws Exception {
                            isCropping = false;
                        }
                    })
                    .openGallery();
            // The listener is set on the shared getInstance() object and captures position, so the
            // latest ClipImage call decides which side the next crop is shown for; cropAfter takes
            // the cropped path from o.toString() and sets isCropping back to true before showing
            // it.
            RxGalleryListener.getInstance()
                    .setRadioImageCheckedListener(new rxgalleryfinal.ui.base.IRadioImageCheckedListener() {
                        @Override
                        public void cropAfter(Object o) {
                            String cropPath = o.toString();
                            isCropping = true;
                            showPicByPosition(position, cropPath);
                        }

                        @Override
                        public boolean isActivityFinish() {
                            return true;
                        }
                    });
        } else {
            // Below API 23 the same gallery and listener setup runs without a permission check.
            RxGalleryFinal
                    .with(AuthNewPersonIDNoActiveActivity.this)
                    .image()
                    .radio()
                    .crop()
                    .subscribe(new RxBusResultDisposable() {
                        @Override
                        protected void onEvent(Object o) throws Exception {
                            onSelected((ImageRadioResultEvent) o);
                        }
                        protected void onSelected(ImageRadioResultEvent eventBean) throws Exception {
                            isCropping = false;
                        }
                    })
                    .openGallery();
            RxGalleryListener.getInstance()
                    .setRadioImageCheckedListener(new rxgalleryfinal.ui.base.IRadioImageCheckedListener() {
                        @Override
                        public void cropAfter(Object o) {
                            String cropPath = o.toString();
                            isCropping = true;
                            showPicByPosition(position, cropPath);
                        }

                        @Override
                        public boolean isActivityFinish() {
                            return true;
                        }
                    });
        }
    }

    /**
     * 展示图片
     *
     * @param position
     * @param path
     */
    public void showPicByPosition(String position, String path) {
        // Each known side uploads the file in paizhao mode, passes the path to $SP under the
        // side's own key and appends it to photoSize; an unknown position does none of this, but
        // cropPath is still cleared below.
        switch (position) {
            case "fond":
                uploadImage("fond", null, path, "paizhao");
                photoSize.add(path);

                $SP.$("mPostion", "");
                $SP.$("fond", path);
                controlButton();
                break;
            case "back":
                uploadImage("back", null, path, "paizhao");
                $SP.$("back", path);
                photoSize.add(path);

                $SP.$("mPostion", "");
                hideLoadingDialog();
                controlButton();
                break;
            case "take":
                // Swaps the placeholder layout and the image: an empty or null path shows
                // takeLayout and hides takeImageView, any other path does the reverse. For an
                // empty path uploadImage returns at once because both of its inputs are empty.
                if (path == null || path.isEmpty()) {
                    takeImageView.setVisibility(View.GONE);
                    takeLayout.setVisibility(View.VISIBLE);
                } else {
                    takeImageView.setVisibility(View.VISIBLE);
                    takeLayout.setVisibility(View.GONE);
                }
                uploadImage("take", null, path, "paizhao");
                $SP.$("take", path);
                photoSize.add(path);

                $SP.$("mPostion", "");
                break;
        }
        // Cleared after every call so initData only shows a crop path it has just read from
        // cropPathPath.
        cropPath = "";

    }

    @Override
    protected void onDestroy() {
        // Passes empty strings for the keys this screen writes, so a new instance does not re-show
        // a hand-held photo or crop path from this one.
        $SP.$("mPostion", "");
        $SP.$("cropPathPath", "");
        $SP.$("fond", "");
        $SP.$("back", "");
        $SP.$("take", "");
        super.onDestroy();
    }

    /**
     * 点击正面ocr扫描
     */
    private void startFrontScan() {
        // Recognize mode 0 is used for this side and 1 in startBackScan; isAutoRecognize returns
        // false, so the side-specific tip is the one shown. The result returns with request code
        // 100 and goes to handleFrontResult.
        Intent intent = buildScanIntent(0,
                isAutoRecognize() ? "请将身份证边缘与取景框重合" : "请将身份证正面放入扫描框内", false);
        startActivityForResult(intent, 100);
    }

    /**
     * 点击反面ocr扫描
     */
    private void startBackScan() {
        Intent intent = buildScanIntent(1,
                isAutoRecognize() ? "请将身份证边缘与取景框重合" : "请将身份证反面放入扫描框内", false);
        startActivityForResult(intent, 101);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("dcb", "onActivityResultresultCode   " + resultCode);
        // Only result code 1 from the scanner counts as success; handleScanResult then maps
        // request codes 100 and 101 to the front and back handlers and ignores any other code.
        // Separately, request code 1 with result code 2 closes the screen.
        if (resultCode == 1) {
            showToast("识别成功");
            handleScanResult(requestCode, data);
        }


        if (requestCode == 1 && resultCode == 2) {
            finish();
        }

    }

    private void handleScanResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 100:
                handleFrontResult(data);
                break;
            case 101:
                handleBackResult(data);
                break;
        }
    }

    private void handleBackResult(Intent data) {
        // The image bytes come from LFIntentTransportData under the image key and are uploaded for
        // the back side; null bytes make uploadScanImage return without uploading.
        LFIDCard card = (LFIDCard) getIntentData("com.welvarex.card.scanResult");
        byte[] bmpData = (byte[]) getIntentData("com.welvarex.card.image");
        uploadScanImage("back", bmpData);
    }

    private void handleFrontResult(Intent data) {
        LFIDCard card = (LFIDCard) getIntentData("com.welvarex.card.scanResult");
        byte[] bmpData = (byte[]) getIntentData("com.welvarex.card.image");
        uploadScanImage("fond", bmpData);
    }

    /**
     * Reads and then removes the entry, so each scan result is taken at most once and does not
     * linger in the singleton until the next scan.
     */
    private Object getIntentData(String name) {
        Object data = LFIntentTransportData.getInstance().getData(name);
        LFIntentTransportData.getInstance().removeData(name);
        return data;
    }

    private void uploadScanImage(String idCardType, byte[] image) {
        if (image == null) {
            return;
        }
        // Decoded before the upload so the success handler in uploadImage can copy it into
        // frontBitmap or backBitmap; the raw bytes, not the bitmap, are what gets sent.
        scanBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        uploadImage(idCardType, image, null, "saoyisao");
    }


    /**
     * Uploads one picture as a multipart form: paizhao mode reads the file at cropPath and sends a
     * compressed copy, any other mode (saoyisao from the scanner) sends pictureRaw unchanged. When
     * both inputs are null or empty it returns without a request. The cropPath parameter shadows
     * the field of the same name.
     */
    private void uploadImage(final String position, final byte[] pictureRaw, final String cropPath, final String modeType) {
        if ((pictureRaw == null || pictureRaw.length <= 0)
                && (cropPath == null || cropPath.length() <= 0)) {
            return;
        }

        //参数
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        // OkHttp's setType returns the same builder, so requestBodyCompass and requestBody are one
        // object and parts added through either end up in body.
        MultipartBody.Builder requestBodyCompass = requestBody.setType(MultipartBody.FORM);
        if (modeType.equals("paizhao")) {
            File file = new File(cropPath);
            // The compressed copy goes next to the source file, named compress followed by
            // System.currentTimeMillis() and .jpg, so repeated uploads of the same crop get
            // distinct files.
            final String compressPath = file.getParent() + "/compress" + System.currentTimeMillis() + ".jpg";
            long fileLength = file.length();
            // fileLength / 1024 is long division done before widening to double, so a 2,047-byte
            // file gives 1.0 rather than about 2.0.
            double originalSize = fileLength / 1024;
            ImageCompressor ic = new ImageCompressor();
            try {
                // A failing compression shows a toast and stops before any request is built, so
                // the side's URL keeps its earlier value.
                ic.compressImage(cropPath, compressPath, 1000, false);//压缩图片
            } catch (IOException e) {
                e.printStackTrace();
                showToast("图片处理失败，请重新选择");
                return;
            }
            File fileCompass = new File(compressPath);
            long fileLengthCompass = fileCompass.length();
            double compressSize = fileLengthCompass / 1024;
            // The form part is named file, with the side key (fond, back or take) as its file
            // name, and is typed image/png whatever format the compressor wrote.
            requestBodyCompass.addFormDataPart("file", position, RequestBody.create(MEDIA_TYPE_PNG, fileCompass));

        } else {
            // Scanner bytes are sent uncompressed under the same part name and side file name.
            requestBody.addFormDataPart("file", position, RequestBody.create(MEDIA_TYPE_PNG, pictureRaw));
        }

        RequestBody body = requestBody
                .build();
        // The upload runs on the io scheduler and reports on the main thread, with bindToLifecycle
        // from the base activity composed in; onSubscribe shows the loading dialog, which
        // onComplete, onError and the success-status branch each hide.
        $API.createDcbService(UserApi.class).uploadImage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<UpdataPersonPicResp>() {
                    @Override
                    public void onNext(UpdataPersonPicResp updataPersonPicResp) {
                        handleUploadResult(updataPersonPicResp);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    public void handleUploadResult(UpdataPersonPicResp updataPersonPicResp) {
                        // On success the returned URL becomes the side's URL; front and back also
                        // take scanBitmap and swap their indicators, while take only hands its
                        // image over. A non-success status shows the server's message and leaves
                        // the stored URL unchanged.
                        if (updataPersonPicResp.getStatus() == BaseResp.SUCC) {
                            hideLoadingDialog();
                            if (position.equals("fond")) {
                                frontUrl = updataPersonPicResp.getData().getUrl();
                                frontBitmap = scanBitmap;

                                ImageOptions.Builder optionsBuilder = new ImageOptions.Builder();
                                // frontImageView, frontUrl and these options go to $Image.$; the
                                // options' onLoadEnd runs onFrontLoaded, which hides the loading
                                // dialog again.
                                optionsBuilder.onLoadEnd((assetId, w, h) -> onFrontLoaded(assetId, w, h));
                                $Image.$(frontImageView, frontUrl, optionsBuilder.build());
                                // The left pair of indicators belongs to the portrait side and the
                                // right pair to the emblem side; the scan hint is hidden and the
                                // success mark shown.
                                $(R.id.user_auth_scan_left).setVisibility(View.GONE);
                                $(R.id.user_auth_success_left).setVisibility(View.VISIBLE);
                            } else if (position.equals("back")) {
                                backUrl = updataPersonPicResp.getData().getUrl();
                                backBitmap = scanBitmap;
                                ImageOptions.Builder optionsBuilder = new ImageOptions.Builder();
                                optionsBuilder.onLoadEnd((assetId, w, h) -> onBackLoaded(assetId, w, h));
                                $Image.$(backImageView, backUrl, optionsBuilder.build());
                                $(R.id.user_auth_scan_right).setVisibility(View.GONE);
                                $(R.id.user_auth_success_right).setVisibility(View.VISIBLE);
                            } else if (position.equals("take")) {
                                takeUrl = updataPersonPicResp.getData().getUrl();
                                ImageOptions.Builder optionsBuilder = new ImageOptions.Builder();
                                optionsBuilder.onLoadEnd((assetId, w, h) -> onTakeLoaded(assetId, w, h));
                                $Image.$(takeImageView, takeUrl, optionsBuilder.build());

                            }
                        } else {

                            showToast(updataPersonPicResp.getMsg());
                        }
                    }

                    private void onFrontLoaded(int w, int h, int x) {
                        hideLoadingDialog();
                    }

                    private void onBackLoaded(int w, int h, int x) {
                        hideLoadingDialog();
                    }

                    private void onTakeLoaded(int w, int h, int x) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The URL for this position is reset to "" so the submit check blocks
                        // until an upload succeeds. The user is asked to upload the picture again.
                        Logger.e(ExceptionUtil2.getStackTraceString(error));
                        hideLoadingDialog();
                        if (position.equals("fond")) {
                            frontUrl = "";
                        } else if (position.equals("back")) {
                            backUrl = "";
                        } else if (position.equals("take")) {
                            takeUrl = "";
                        }
                        showToast("图片上传失败，请重新上传");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();

                    }
                });

    }

    /**
     * Any click clears isCropping, so the next onResume re-runs initData. Tapping a card view only
     * records the side in mPosition; the pictures themselves are picked through the listeners from
     * setListener.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        isCropping = false;
        if (i == R.id.rlLeft || i == R.id.ibLeft) {
            finish();
        } else if (i == R.id.lvIDFont) {
            //人像面
            $SP.$("mPosition", "fond");
        } else if (i == R.id.lvIDBack) {
            //国徽面
            $SP.$("mPosition", "back");
        } else if (i == R.id.lvIDTake) {
            //手持身份证
            $SP.$("mPosition", "take");
        } else if (i == R.id.btnSubmit) {
            // Checks front, back and hand-held in that order and stops at the first empty URL, so
            // with all three missing only the portrait-side toast appears.
            if (frontUrl.length() == 0) {
                showToast(("请上传身份证人像面"));
                return;
            }else if(backUrl.length() == 0) {
                showToast(("请上传身份证国徽面"));
                return;
            }else if(takeUrl.length() == 0) {
                showToast(("请上传手持身份证"));
                return;
            }else {
                applyPersonalAuth(frontUrl,backUrl,takeUrl);
            }
        }
    }

    /**
     * Sends one JSON body with authCardNoType fixed to "01", the routed name and idCardNo, and the
     * three URLs. The parameters shadow the fields of the same name, so the caller decides which
     * URLs go out; onClick passes the fields.
     */
    public void applyPersonalAuth(String frontUrl,String backUrl,String takeUrl){
        UserApi userApi = $API.createDcbService(UserApi.class);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("authCardNoType","01");
        jsonObject.put("name",personName);
        jsonObject.put("idCardNo",idCardNo);
        jsonObject.put("authCardPositiveUrl",frontUrl);
        jsonObject.put("authCardNegativeUrl",backUrl);
        jsonObject.put("authCardInhandUrl",takeUrl);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        // Same threading as the uploads: the request runs on the io scheduler, results arrive on
        // the main thread, and bindToLifecycle is composed in.
        userApi.applyPersonalAuth(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle())
                .subscribe(new Observer<StateResp>() {
                    @Override
                    public void onNext(StateResp stateResp) {
                        handleAuthResult(stateResp);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.d("clickAdvertTimes.onStart()...");
                    }

                    public void handleAuthResult(StateResp stateResp) {
                        Logger.d("StateResp:" + stateResp);
                        // On success it starts the authProgram route, sets the cached profile's
                        // auth status to "01", passes that same profile back to setProfile and
                        // finishes; any other status shows a retry toast and keeps the screen
                        // open.
                        if (stateResp.getStatus() == BaseResp.SUCC) {
                            com.rallaria.router.Router.startActivity(AuthNewPersonIDNoActiveActivity.this, "dcb://authProgram");
                            ProfileManager.getInstance().getProfile().setAuthStatus("01");
                            ProfileManager.getInstance().setProfile(ProfileManager.getInstance().getProfile());
                            finish();
                        } else {
                            showToast("提交失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Failures are logged and the user is told, staying on this screen.
                        Logger.d("上传:" + ExceptionUtil2.getStackTraceString(error), new Object[0]);
                        showToast("提交失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("clickAdvertTimes.onCompleted()...");
                    }
                });


    }

    /**
     * Builds the Intent for IDCardActivity, where fontMode picks the side to recognize (0 front, 1
     * back from the callers). Both callers pass isFlip false and isAutoRecognize returns false, so
     * the title extra is never added, while the auto-recognize and scan-line extras always are,
     * with auto-recognize set to false.
     */
    private Intent buildScanIntent(int fontMode, String tips, boolean isFlip) {
        Intent intent = new Intent(this, IDCardActivity.class);
        intent.putExtra("com.welvarex.card.backDrawable", R.mipmap.icon_scan_back);
        intent.putExtra("com.welvarex.idcard.recognizeMode", fontMode);  //设置正反识别模式
        // 自定义提示文字
        intent.putExtra("com.welvarex.card.scanTips", tips);
        if (isAutoRecognize() && !isFlip) {
            // 是否开启了自动识别，如果开启则提供通用的标题
            intent.putExtra("com.welvarex.card.title", "请拍摄身份证");
        }
        // 设置横竖屏
        intent.putExtra("com.welvarex.card.orientation", getOrientation());
        // 返回扫描图片
        intent.putExtra("com.welvarex.card.image", true);
        // 设置取景框颜色 0x78FFFFFF
        intent.putExtra("com.welvarex.card.guideColor", Color.parseColor("#78FFFFFF"));
        // 设置识别超时时间
        intent.putExtra("com.welvarex.card.scan.time.out", getScanTimeOut());
        intent.putExtra("com.welvarex.card.scan.auto.focus", isAutoFocus());
        // 如果不是翻转扫描则进行其他操作
        if (!isFlip) {
            // 是否自动识别
            intent.putExtra("com.welvarex.card.scan.auto.recognize", isAutoRecognize());
            // 扫描线的动画样式
            intent.putExtra("com.welvarex.card.scan.line.status", true);
        }
        return intent;
    }

    /**
     * These four getters return fixed values that buildScanIntent passes as extras: timeout 30,
     * autofocus false, auto-recognize false and orientation 1; isAutoRecognize also picks the tip
     * text in startFrontScan and startBackScan.
     */
    private int getScanTimeOut() {
        return 30;
    }


    private boolean isAutoFocus() {
        return false;
    }


    private boolean isAutoRecognize() {
        return false;
    }

    private int getOrientation() {
        return 1;
    }


}
