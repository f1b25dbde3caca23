/*
 * Lets the user pick and crop three identity-card photos (front under the key "fond", back under
 * "back", in-hand under "take"), uploads each one compressed, shows the returned remote image, and
 * submits the three URLs for personal authentication. A tap opens the gallery through ClipImage,
 * and the cropped path arrives in cropAfter. It then goes to showPicByPosition, which starts
 * uploadPic, and a successful upload stores the slot's remote URL that applyPersonalAuth later
 * sends. Slot paths, the last tapped slot ("mPosition") and a pending crop path ("cropPathPath")
 * are kept in $SP so initData can restore them when the screen is rebuilt or resumed; onDestroy
 * clears them.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.fresco.ImageOptions;
import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import rxgalleryfinal.rxbus.RxBusResultDisposable;
import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * 个人认证身份证上传
 *
 */
@RouterActivity("OldAuthPersonID")
public class AuthOldPersonIDActivity extends BaseActivity {

    private final int fondRequestCode = 1000;
    private final int backRequestCode = 1001;
    private final int takeRequestCode = 1002;
    private final int cropRequestCode = 1003;

    Button btnSubmit;
    LinearLayout llFontLL;
    LinearLayout llBackLL;
    LinearLayout llTakeLL;

    /**
     * Path of a freshly cropped image, set by the router field or by initData from the $SP key of
     * the same name; showPicByPosition resets it to "" once the image has been handled.
     */
    @RouterField("cropPathPath")
    private String cropPath;
    RecyclingImageView lvIDFont;
    RecyclingImageView lvIDBack;
    RecyclingImageView lvIDTake;
    ImageButton ibLeft;
    TextView tvNavTitle;
    RelativeLayout rlLeft;

    /**
     * Remote URLs returned by the upload endpoint, one per slot; they stay "" until an upload
     * succeeds, are reset to "" when an upload fails, and are what the submit button sends.
     */
    private String fondUrl = "";
    private String backUrl = "";
    private String takeUrl = "";

    // 裁剪回调已返回时为 true
    private boolean cropFinished = true;
    /**
     * Upload-done flags, paired with the loaded flags below; hideLoadingIf closes the loading
     * dialog only when both flags of a slot are true, so the dialog stays up until the image is
     * both uploaded and displayed.
     */
    private boolean fondUploaded;
    private boolean backUploaded;
    private boolean takeUploaded;
    //图片加载进度.
    private boolean fondLoaded;
    private boolean backLoaded;
    private boolean takeLoaded;

    private final int permissionRequestCode = 10001;
    /**
     * Every local path passed through showPicByPosition is appended here, and initData clears it;
     * submit is allowed once it holds at least three entries.
     */
    public List<String> photoSize = new ArrayList();
    /**
     * 这块选择照片会先走拍照权限
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Binds the widget fields; it must run after setContentView and before initData and
     * setListener, which use these fields.
     */
    private void initViews() {
        rlLeft = ((RelativeLayout) this.findViewById(R.id.rlLeft));
        tvNavTitle = ((TextView) this.findViewById(R.id.tvNavTitle));
        ibLeft = ((ImageButton) this.findViewById(R.id.ibLeft));
        lvIDFont = ((RecyclingImageView) this.findViewById(R.id.lvIDFont));
        lvIDBack = ((RecyclingImageView) this.findViewById(R.id.lvIDBack));
        lvIDTake = ((RecyclingImageView) this.findViewById(R.id.lvIDTake));
        btnSubmit = ((Button) this.findViewById(R.id.btnSubmit));
        llFontLL = ((LinearLayout) this.findViewById(R.id.llFontLL));
        llBackLL = ((LinearLayout) this.findViewById(R.id.llBackLL));
        llTakeLL = ((LinearLayout) this.findViewById(R.id.llTakeLL));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //不允许点击屏幕消失
        this.setCancelable(false);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_old_auth_person);
        this.initViews();
        // Registers these ids with the base class so taps reach onClick below; the three image
        // views also get their own listeners in setListener.
        this.OnClick(R.id.rlLeft, R.id.ibLeft, R.id.lvIDFont, R.id.lvIDBack, R.id.lvIDTake, R.id.btnSubmit);
        this.initData();
        this.setListener();
    }

    /**
     * Restores any saved slot paths from $SP by passing each non-empty one to showPicByPosition,
     * which shows it again and re-uploads it, then applies a pending crop to the slot recorded
     * under "mPosition". Example: "mPosition" = "back" and "cropPathPath" = "/x/a.jpg" ends in
     * showPicByPosition("back", "/x/a.jpg").
     */
    @Override
    public void initData() {
        tvNavTitle.setText("个人认证");
        // Cleared first because each restored slot below is appended again by showPicByPosition.
        photoSize.clear();
        $SP frontPhoto = $SP.$("fond");
        if (frontPhoto != null && StringValidator.isNotEmpty(frontPhoto.getValue())) {
            showPicByPosition("fond", frontPhoto.getValue());
        }
        $SP backPhoto = $SP.$("back");
        if (backPhoto != null && StringValidator.isNotEmpty(backPhoto.getValue())) {
            showPicByPosition("back", backPhoto.getValue());
        }
        $SP takenPhoto = $SP.$("take");
        if (takenPhoto != null && StringValidator.isNotEmpty(takenPhoto.getValue())) {
            showPicByPosition("take", takenPhoto.getValue());
        }
        $SP pendingCrop = $SP.$("cropPathPath");
        if (pendingCrop != null && StringValidator.isNotEmpty(pendingCrop.getValue())) {
            cropPath = pendingCrop.getValue();
            // Consumed here so the same crop is not applied again on the next initData.
            $SP.$("cropPathPath", "");
        }
        // No crop is pending, so nothing from this branch will upload, and the dialog opened by
        // ClipImage is closed.
        if (!StringValidator.isNotEmpty(cropPath) || cropPath == null) {
            hideLoadingDialog();
        } else {
            $SP cropSlot = $SP.$("mPosition");
            if (cropSlot != null && StringValidator.isNotEmpty(cropSlot.getValue())) {
                showPicByPosition(cropSlot.getValue(), cropPath);
            }
        }
        controlButton();
    }

    @Override
    public void setListener() {

        // Each image opens the picker for its own slot and records that slot under "mPosition", so
        // a crop path read back in initData is routed to the right place.
        lvIDFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipImage("fond");
                $SP.$("mPosition", "fond");
            }
        });
        lvIDBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipImage("back");
                $SP.$("mPosition", "back");
            }
        });
        lvIDTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipImage("take");
                $SP.$("mPosition", "take");
            }
        });
    }

    /**
     * "isCrop" = "true" is only cleared, while "fromCamera" reloads the screen through initData
     * before being cleared. Afterwards, a cropFinished of false (set by a click or by a gallery
     * selection whose crop has not arrived yet) triggers another initData; otherwise the loading
     * dialog is closed.
     */
    @Override
    public void onResume() {
        super.onResume();
        $SP sp = $SP.$("isCrop");
        if (sp != null) {
            if (sp.getValue().equals("true")) {
                $SP.$("isCrop", "");
            } else if (sp.getValue().equals("fromCamera")) {
                initData();
                $SP.$("isCrop", "");
            }
        }
        if (!cropFinished) {
            initData();
        } else {
            hideLoadingDialog();
        }
    }

    /**
     * Shows the loading dialog and opens the gallery in single-image crop mode for the given slot.
     * On API levels above 22, if write-storage or camera permission is missing it only requests
     * all three permissions and returns, so the user has to tap again after granting them.
     */
    public void ClipImage(final String position) {
        showLoadingDialog();
        if (Build.VERSION.SDK_INT > 22) {
            int permission_write = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission_camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            // 0 is PackageManager.PERMISSION_GRANTED, so a request is made when either permission
            // is not yet granted.
            if (permission_camera != 0 || permission_write != 0) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            } else {
                // A selection marks cropFinished false; the cropped result itself arrives through
                // the listener set below.
                rxgalleryfinal.RxGalleryFinal.with(this).image().radio().crop().subscribe(new RxBusResultDisposable() {
                    @Override
                    protected void onEvent(Object o) throws Exception {
                        handleSelected((ImageRadioResultEvent) o);
                    }

                    protected void handleSelected(ImageRadioResultEvent target) throws Exception {
                        cropFinished = false;
                    }
                }).openGallery();
                // The listener is held by a single RxGalleryListener instance, so each call
                // replaces the previous one and the crop goes to the slot captured by the most
                // recent tap; cropAfter sets cropFinished back to true and shows the path.
                rxgalleryfinal.ui.RxGalleryListener.getInstance().setRadioImageCheckedListener(new rxgalleryfinal.ui.base.IRadioImageCheckedListener() {
                    @Override
                    public void cropAfter(Object o) {
                        String path = o.toString();
                        cropFinished = true;
                        showPicByPosition(position, path);
                    }

                    @Override
                    public boolean isActivityFinish() {
                        return true;
                    }
                });
            }
        } else {
            // Below API 23 permissions are granted at install time, so the gallery opens directly
            // with the same callbacks as above.
            rxgalleryfinal.RxGalleryFinal.with(this).image().radio().crop().subscribe(new RxBusResultDisposable() {
                @Override
                protected void onEvent(Object o) throws Exception {
                    handleSelected((ImageRadioResultEvent) o);
                }

                protected void handleSelected(ImageRadioResultEvent target) throws Exception {
                    cropFinished = false;
                }
            }).openGallery();
            rxgalleryfinal.ui.RxGalleryListener.getInstance().setRadioImageCheckedListener(new rxgalleryfinal.ui.base.IRadioImageCheckedListener() {
                @Override
                public void cropAfter(Object o) {
                    String path = o.toString();
                    cropFinished = true;
                    showPicByPosition(position, path);
                }

                @Override
                public boolean isActivityFinish() {
                    return true;
                }
            });
        }
    }

    /**
     * For a known slot, this swaps the placeholder for the image view and starts uploading the
     * local path. It then appends the path to photoSize and saves it under the slot key so
     * initData can restore it; any other position only resets cropPath.
     */
    public void showPicByPosition(String position, String imgurl) {
        com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 145f);
        com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 130f);
        switch (position) {
            case "fond":
                if (imgurl != null || !imgurl.isEmpty()) {
                    lvIDFont.setVisibility(View.VISIBLE);
                    llFontLL.setVisibility(View.GONE);
                } else {
                    lvIDFont.setVisibility(View.GONE);
                    llFontLL.setVisibility(View.VISIBLE);
                }
                // The upload runs asynchronously; the image view receives the server URL later in
                // handleUploadResult, not the local path.
                uploadPic("fond", imgurl);
                photoSize.add(imgurl);
                $SP.$("mPostion", "");
                $SP.$("fond", imgurl);
                controlButton();
                break;
            case "back":
                if (imgurl != null || !imgurl.isEmpty()) {
                    lvIDBack.setVisibility(View.VISIBLE);
                    llBackLL.setVisibility(View.GONE);
                } else {
                    lvIDBack.setVisibility(View.GONE);
                    llBackLL.setVisibility(View.VISIBLE);
                }
                uploadPic("back", imgurl);
                $SP.$("back", imgurl);
                photoSize.add(imgurl);
                $SP.$("mPostion", "");
                hideLoadingDialog();
                controlButton();
                break;
            case "take":
                if (imgurl != null || !imgurl.isEmpty()) {
                    lvIDTake.setVisibility(View.VISIBLE);
                    llTakeLL.setVisibility(View.GONE);
                } else {
                    lvIDTake.setVisibility(View.GONE);
                    llTakeLL.setVisibility(View.VISIBLE);
                }
                uploadPic("take", imgurl);
                $SP.$("take", imgurl);
                photoSize.add(imgurl);
                $SP.$("mPostion", "");
                hideLoadingDialog();
                controlButton();
                break;
        }
        // Reset so a later initData does not show the same crop again.
        cropPath = "";
    }

    /**
     * Any click sets cropFinished to false, so the next onResume reruns initData. Submit sends
     * whatever URLs the uploads have stored so far.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        cropFinished = false;
        if (id == R.id.rlLeft || id == R.id.ibLeft) {
            this.finish();
        } else if (id == R.id.lvIDFont) {
            ClipImage("fond");
            $SP.$("mPosition", "fond");
        } else if (id == R.id.lvIDBack) {
            ClipImage("back");
            $SP.$("mPosition", "back");
        } else if (id == R.id.lvIDTake) {
            ClipImage("take");
            $SP.$("mPosition", "take");
        } else if (id == R.id.btnSubmit) {
            // Counts picks rather than distinct slots, so choosing the front twice and the back
            // once also reaches 3.
            if (photoSize.size() >= 3) {
                applyPersonalAuth(fondUrl, backUrl, takeUrl);
            } else {
                Toast.makeText(this, "请上传三张实名认证照片", Toast.LENGTH_LONG).show();
            }
        }
    }


    public void controlButton() {

    }

    /**
     * Called both when an upload succeeds and when its image finishes loading, each time with the
     * other event's flag, so whichever of the two finishes second closes the dialog.
     */
    private void hideLoadingIf(boolean uploadSuccess) {
        if (uploadSuccess) {
            hideLoadingDialog();
        }
    }

    /**
     * Clears the saved slot paths and the pending crop so a new instance of this screen starts
     * empty.
     */
    @Override
    protected void onDestroy() {
        $SP.$("mPostion", "");
        $SP.$("cropPathPath", "");
        $SP.$("fond", "");
        $SP.$("back", "");
        $SP.$("take", "");
        super.onDestroy();
    }

    /**
     * Clears the slot's upload flag and writes a compressed copy next to the source file. It sends
     * that copy as the multipart part "file" on the io scheduler and handles the result on the
     * main thread, tied to the activity lifecycle. Example: "/sdcard/p/a.jpg" at millisecond 123
     * is compressed to "/sdcard/p/compress123.jpg".
     */
    private void uploadPic(final String position, final String imgUrl) {
        if (position.equals("fond")) {
            fondUploaded = false;
        } else if (position.equals("back")) {
            backUploaded = false;
        } else if (position.equals("take")) {
            takeUploaded = false;
        }
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

        /**
         * 创建 MultipartBody.Builder 的作用是所有的网络请求参数最后都会转化为 {@link okhttp3.RequestBody}
         */
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String path = imgUrl;
        File sourceFile = new File(path);
        // The timestamp keeps repeated uploads of the same source from overwriting each other's
        // compressed files.
        String targetPath = sourceFile.getParent() + "/" + "compress" + System.currentTimeMillis() + ".jpg";
        long sourceFileSize = sourceFile.length();   //原图
        // Kilobytes by integer division, e.g. 2,500,000 bytes gives 2441.
        long sourceSizeKb = sourceFileSize / 1024;

        /**
         * 图片压缩
         */
        ImageCompressor compressor = new ImageCompressor();
        try {
            compressor.compressImage(path, targetPath, 1000, false);
        } catch (IOException ex) {
            // A compression failure is only printed, and the upload still proceeds with the target
            // file.
            ex.printStackTrace();
        }
        File compressFile = new File(targetPath);
        long compressFileSize = compressFile.length(); //压缩后
        long compressSize = compressFileSize / 1024;
        /**
         * 将压缩后的文件插入到 MultipartBody.Builder 中
         */
        builder.addFormDataPart("file", compressFile.getName(), RequestBody
                .create(MEDIA_TYPE_PNG, compressFile));

        /**
         * 创建 RequestBody
         */
        MultipartBody requestBody = builder.build();
        // uploadImage posts the multipart body; bindToLifecycle ties the request to the activity's
        // lifecycle.
        $API.createDcbService(UserApi.class)
                .uploadImage(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<UpdataPersonPicResp>() {
                    @Override
                    public void onComplete() {
                    }

                    // Logs the error, clears the slot's URL and calls uploadPic again with the
                    // same local path, so each failure compresses and sends the image once more.
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e(ExceptionUtil2.getStackTraceString(throwable));
                        if (position.equals("fond")) {
                            fondUrl = "";
                            uploadPic(position, imgUrl);
                        } else if (position.equals("back")) {
                            backUrl = "";
                            uploadPic(position, imgUrl);
                        } else if (position.equals("take")) {
                            takeUrl = "";
                            uploadPic(position, imgUrl);
                        }
                        controlButton();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs for every attempt, including retries, so the dialog is shown again
                        // each time.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(UpdataPersonPicResp t) {
                        handleUploadResult(t);
                    }

                    // On BaseResp.SUCC it marks the slot uploaded, closes the dialog if that
                    // slot's image has already loaded, and stores the server URL. It then loads
                    // that URL into the slot's image view with an onLoadEnd callback that sets the
                    // loaded flag. Any other status only shows the server message.
                    public void handleUploadResult(UpdataPersonPicResp resp) {
                        if (resp.getStatus() == BaseResp.SUCC) {
                            if (position.equals("fond")) {
                                fondUploaded = true;
                                hideLoadingIf(fondLoaded);
                                fondUrl = resp.getData().getUrl();
                                ImageOptions.Builder optionsBuilder = new ImageOptions.Builder();
                                // When the image finishes loading, onFondLoaded sets the loaded
                                // flag and closes the dialog if the upload flag is already set.
                                optionsBuilder.onLoadEnd((srcWidth, srcHeight, filePath) -> onFondLoaded(srcWidth, srcHeight, filePath));

                                $Image.$(lvIDFont, fondUrl, optionsBuilder.build());
                            } else if (position.equals("back")) {
                                backUploaded = true;
                                hideLoadingIf(backLoaded);

                                backUrl = resp.getData().getUrl();

                                ImageOptions.Builder optionsBuilder = new ImageOptions.Builder();
                                optionsBuilder.onLoadEnd((srcWidth, srcHeight, filePath) -> onBackLoaded(srcWidth, srcHeight, filePath));

                                $Image.$(lvIDBack, backUrl, optionsBuilder.build());
                            } else if (position.equals("take")) {
                                takeUploaded = true;
                                hideLoadingIf(takeLoaded);

                                takeUrl = resp.getData().getUrl();
                                ImageOptions.Builder optionsBuilder = new ImageOptions.Builder();
                                optionsBuilder.onLoadEnd((srcWidth, srcHeight, filePath) -> onTakeLoaded(srcWidth, srcHeight, filePath));

                                $Image.$(lvIDTake, takeUrl, optionsBuilder.build());
                            }
                            controlButton();
                        } else {
                            Toast.makeText(getApplicationContext(), resp.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    private void onTakeLoaded(int srcWidth, int srcHeight, int filePath) {
                        takeLoaded = true;
                        hideLoadingIf(takeUploaded);
                    }

                    private void onBackLoaded(int srcWidth, int srcHeight, int filePath) {
                        backLoaded = true;
                        hideLoadingIf(backUploaded);
                    }

                    private void onFondLoaded(int srcWidth, int srcHeight, int filePath) {
                        fondLoaded = true;
                        hideLoadingIf(fondUploaded);
                    }
                });
    }

    /**
     * Sends a JSON body with authCardNoType "01" and the three image URLs. On status 200 it opens
     * the "authProgram" route, sets the cached profile's auth status to "01", saves the profile
     * back and closes this screen; errors and other statuses are only logged.
     */
    public void applyPersonalAuth(String authCardPositiveUrl, String authCardNegativeUrl, String authCardInhandUrl) {

        UserApi api = $API.createDcbService(UserApi.class);

        JSONObject params = new JSONObject();
        params.put("authCardNoType", "01");
        params.put("authCardPositiveUrl", authCardPositiveUrl);
        params.put("authCardNegativeUrl", authCardNegativeUrl);
        params.put("authCardInhandUrl", authCardInhandUrl);

        okhttp3.MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The body is sent as UTF-8 JSON text built from the fastjson object.
        RequestBody requestBody = RequestBody.create(mediaType, params.toJSONString());

        api.applyPersonalAuth(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<StateResp>() {
                    @Override
                    public void onNext(StateResp t) {
                        handleAuthResult(t);
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("clickAdvertTimes.onCompleted()...");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("上传:" + ExceptionUtil2.getStackTraceString(throwable), new Object[0]);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.d("clickAdvertTimes.onStart()...");
                    }

                    public void handleAuthResult(StateResp resp) {
                        Logger.d("StateResp:" + resp);
                        int status = resp.getStatus();
                        if (status == 200) {

                            // Navigation starts before finish so the progress screen replaces this
                            // one.
                            com.rallaria.router.Router.startActivity(AuthOldPersonIDActivity.this, "dcb://authProgram");
                            ProfileManager.getInstance().getProfile().setAuthStatus("01");
                            ProfileManager.getInstance().setProfile(ProfileManager.getInstance().getProfile());
                            AuthOldPersonIDActivity.this.finish();
                        }
                    }
                });
    }
}
