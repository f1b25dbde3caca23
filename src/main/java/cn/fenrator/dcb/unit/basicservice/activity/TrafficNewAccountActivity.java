package cn.fenrator.dcb.unit.basicservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.event.PayResult;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.BitmapUtils;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.dcb.common.widget.InputFormatter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.view.TrafficWhatDialog;
import cn.fenrator.dcb.unit.basicservice.vo.TrafficDetailResp;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterActivity("dcb://trafficAccount")
public class TrafficNewAccountActivity extends BaseActivity {

    RelativeLayout lrLeft;
    RelativeLayout cameraResultLayout;
    ImageButton clearButton;
    EditText penaltyNoInput;
    View goButton;
    TextView callPhoneText;
    RelativeLayout addAccountLayout;
    LinearLayout cameraOpenLayout;
    ImageView cameraResultImage;

    private RelativeLayout topBarLayout;
    /**
     * Filled from the route's decisionNo parameter; when it is non-empty, onCreate puts it in the
     * input and submits it without any user action.
     */
    @RouterField("decisionNo")
    private String decisionNo = "";
    private String extraText = "";
    /**
     * Passed to startActivityForResult for the camera screen and matched in onActivityResult to
     * recognise that screen's result.
     */
    private int cameraRequestCode = 218;
    private String areaCode = "";

    private final int permissionRequestCode = 10001;
    /**
     * Requested as one group whenever the camera or write-storage permission is missing on API 23
     * and above.
     */
    private static String[] cameraPermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};
    private String[] callPermissions = new String[]{"android.permission.CALL_PHONE"};

    /**
     * Must run after setContentView, since every lookup here targets the inflated layout.
     */
    private void initViews() {
        lrLeft = findViewById(R.id.lrLeft);
        cameraResultLayout = findViewById(R.id.rlTrafficCameraResult);
        clearButton = findViewById(R.id.ibClearPhoneMumEditText);
        penaltyNoInput = findViewById(R.id.editTextPenaltyNo);
        goButton = findViewById(R.id.btnGo);
        callPhoneText = findViewById(R.id.tvCallPhone);
        addAccountLayout = findViewById(R.id.activity_add_account);
        cameraOpenLayout = findViewById(R.id.rlOpenTrafficCamera);
        cameraResultImage = findViewById(R.id.imgCamearResult);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_traffic_account_new);
        initViews();

        // These ids are the ones onViewClicked branches on; txWhat and lrLeft get their own
        // listeners in setListener instead.
        OnClick(R.id.ibClearPhoneMumEditText, R.id.rlOpenTrafficCamera, R.id.btnGo, R.id.activity_add_account,
                R.id.ibLeft, R.id.tvCallPhone);

        // Paired with the unregister in onDestroy; paySuccessBack can only receive PayResult while
        // this registration holds.
        EventBus.getDefault().register(this);

        initData();

        setListener();

        // Runs after setListener, so the formatter and TextWatcher already see this text and the
        // clear button appears. performClick then goes through the same 16-character check as a
        // manual tap.
        if (!StringValidator.isEmpty(decisionNo)) {
            penaltyNoInput.setText(decisionNo);
            goButton.performClick();
        }
    }

    public void showCampaignView() {
    }

    private void showConfirmDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.showDefault();
        dialog.show();
    }

    @Override
    public void initData() {
        // The same fixed area code is sent in queryDecision and forwarded to the detail screen.
        areaCode = "00";
        //清空输入缓存
        $SP.$("trafficNum", "");

        $SP isTrafficFirst = $SP.$("isTrafficFirst");


        // Below API 21 the top bar's top margin grows by the status bar height.
        if (Build.VERSION.SDK_INT < 21) {
            topBarLayout = (RelativeLayout) findViewById(R.id.ryNavTopBar);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topBarLayout.getLayoutParams();
            lp.topMargin += PhoneUtils.getStatusBarHeight(this); //添加状态栏的高
        }

        // showCampaignView runs only while the isTrafficFirst value is empty.
        if (StringValidator.isEmpty(isTrafficFirst.getValue())) {
            showCampaignView();
        }
    }

    @Override
    public void setListener() {

        // Go strips spaces before counting, so any spaces this formatting inserts do not count
        // toward the 16 characters it requires.
        new InputFormatter(penaltyNoInput, 19)
                .setInputType(InputFormatter.InputType.bankCardNumberType);

        lrLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.txWhat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrafficWhatDialog whatDialog = new TrafficWhatDialog.Builder(TrafficNewAccountActivity.this).create();
                whatDialog.show();
                whatDialog.setCanceledOnTouchOutside(true);
            }
        });

        penaltyNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        penaltyNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Called on every edit, together with toggling the clear button, so both follow
                // the current text.
                controlButton();

                if (penaltyNoInput.getText().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

    }

    /**
     * Closes this screen on any PayResult, delivered on the main thread.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessBack(PayResult payResult) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void controlButton() {
    }



    /**
     * Sends the space-free input and areaCode as a JSON body. The call runs on the io scheduler,
     * results arrive on the main thread, and bindToLifecycle ties the subscription to this screen.
     * The loading dialog opens on subscribe and closes on error or completion. Errors are only
     * logged, with no message shown to the user.
     */
    @SuppressLint("CheckResult")
    private void queryDecision() {
        JSONObject params = new JSONObject();
        params.put("decisionNo", penaltyNoInput.getText().toString().replace(" ", ""));
        params.put("areaCode", areaCode);

        RequestBody body = RequestBody
                .create(MediaType.parse("application/json;chartset=utf-8"), params.toJSONString());

        $API.createDcbService(GasWaterApi.class)
                .queryTrafficFine(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        showDetail((TrafficDetailResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }

                    // A non-success status shows the server message and the screen stays put. A
                    // success opens the detail screen, which sends the same two parameters again
                    // to load the full record.
                    public void showDetail(TrafficDetailResp resp) {
                        if (resp.getStatus() != BaseResp.SUCC) {
                            Toast.makeText(TrafficNewAccountActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (BaseResp.SUCC == resp.getStatus()) {
                            String url = "dcb://trafficPenaltyDetail";
                            // The number is read from the input again when the response arrives
                            // and stripped of spaces, e.g. "1234 5678 9012 3456" becomes
                            // "1234567890123456".
                            url = URLUtils.appendParam(url, "decisionNo", penaltyNoInput.getText().toString().replace(" ", ""));
                            url = URLUtils.appendParam(url, "areaCode", areaCode);


                            com.rallaria.router.Router.startActivity(TrafficNewAccountActivity.this, url);

                        }


                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, whatever the request code, restores the camera entry and hides the
        // photo preview.
        if (Activity.RESULT_OK != resultCode) {//RESULT_OK = -1
            cameraOpenLayout.setVisibility(View.VISIBLE);
            cameraResultLayout.setVisibility(View.GONE);
            return;
        }
        if (cameraRequestCode == requestCode) {
            // The camera screen returns the photo path in the "data" extra; the number for the
            // input is read from the trafficNum entry rather than from the Intent.
            String filePath = data.getStringExtra("data");
            cameraOpenLayout.setVisibility(View.VISIBLE);
            cameraResultLayout.setVisibility(View.VISIBLE);
            loadPhoto(filePath, cameraResultImage);
            String trafficNum = $SP.$("trafficNum").getValue();
            penaltyNoInput.setText(trafficNum);
            // Moves the cursor to the end of the filled-in number. The entry is then emptied, as
            // initData also does, so a later result does not reuse it.
            penaltyNoInput.setSelection(trafficNum.length());
            //清空输入缓存
            $SP.$("trafficNum", "");
        }
    }


    /**
     * Decodes the photo at a reduced size scaled to the screen and shows it with corners rounded
     * by 16.
     */
    private void loadPhoto(String url, ImageView target) {

        BitmapFactory.Options option = new BitmapFactory.Options();
        // The first pass reads only the image dimensions, without allocating pixels.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, option);
        int width = option.outWidth;
        int height = option.outHeight;

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);

        // The sample size is the larger of the width and height ratios to the screen, and at least
        // 1. For example, a 4000x3000 photo on a 1080x1920 screen gives max(3, 1) = 3, which
        // BitmapFactory rounds down to the power of two 2. The inner Math.max calls avoid dividing
        // by a zero screen size.
        option.inSampleSize = Math.max(1, Math.max(width / Math.max(1, outSize.x), height / Math.max(1, outSize.y)));
        option.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(url, option);
        target.setImageBitmap(BitmapUtils.toRoundCorner(bitmap, 16));

    }

    @Override
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ibClearPhoneMumEditText) {//清除号码
            penaltyNoInput.setText("");
            penaltyNoInput.clearFocus();
        } else if (id == R.id.rlOpenTrafficCamera) {//扫描
            // Ignores rapid repeat taps so the camera screen is not opened twice.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            // On API 23 and above, both the camera and write-storage permissions must be granted
            // at run time. If either is missing, all three permissions are requested and this tap
            // does nothing more.
            if (Build.VERSION.SDK_INT > 22) {
                int per = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (ContextCompat.checkSelfPermission(TrafficNewAccountActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || per != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TrafficNewAccountActivity.this, cameraPermissions, 1);
                    return;
                }
                // Probes the hardware first, so the camera screen opens only when a camera can
                // actually be opened.
                if (!cameraIsCanUse()){//判断摄像头是否可用
                    return;
                }

                startActivityForResult(new Intent(TrafficNewAccountActivity.this, TrafficCameraActivity.class), cameraRequestCode);

            } else {
                // Below API 23 no permission check or camera probe is made.
                startActivityForResult(new Intent(TrafficNewAccountActivity.this, TrafficCameraActivity.class), cameraRequestCode);
            }

        } else if (id == R.id.btnGo) {
            // Spaces are removed and the rest is trimmed; the number must then be exactly 16
            // characters, and shorter or longer input shows the same toast.
            String penaltyNo = penaltyNoInput.getText().toString().replace(" ", "").trim();

            if (penaltyNo.length() != 16) {
                showToast("处罚决定书号不足16位");
                return;
            }
            queryDecision();
        } else if (id == R.id.ibLeft) {//返回
            finish();
        } else if (id == R.id.activity_add_account) {
            // 不做处理
        } else if (id == R.id.tvCallPhone) {
            // The phone-call text opens the action sheet dialog.
            showConfirmDialog();
        }
    }

    /**
     * Opens the default camera and writes its parameters back; any exception, including an
     * unavailable camera, gives false. The camera is released afterwards so the camera screen can
     * open it, and a failed release keeps the result already found.
     */
    public boolean cameraIsCanUse()  {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }
}
