package cn.fenrator.dcb.common.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.SignTureApi;
import cn.fenrator.dcb.common.event.IxcSigntureEven;
import cn.fenrator.dcb.common.manager.ActivityHelper;
import cn.fenrator.dcb.common.model.SigntureSaveBean;
import cn.fenrator.dcb.common.model.SystemType;
import cn.fenrator.dcb.common.utils.MeizuStatusBarUtils;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.common.utils.StatusBarUtil;
import cn.fenrator.dcb.common.utils.BitmapUtils;
import cn.fenrator.dcb.common.widget.SignatureView;
import cn.fenrator.dcb.common.widget.LoadingDialog;

import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

@RouterActivity("ixc://signturelandspace")
public class IXCSigntureLandspaceActivity extends AppCompatActivity {

    private SignatureView signatureView;

    private Disposable uploadDisposable;

    /**
     * Starts as an empty string; Router.injectFields in onCreate fills it from the route's
     * "opinion" parameter.
     */
    @RouterField("opinion")
    private String opinion = "";

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signture_landspace);
        // Injection runs before the listeners are set, so opinion holds the routed value before
        // any commit can read it.
        com.rallaria.router.Router.injectFields(this);
        initView();
        initListener();
        // Runs after setContentView because it looks up dbc_status_bar and ryNavTopBar in the
        // inflated layout.
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        super.onDestroy();
    }

    public void initView() {
        signatureView = findViewById(R.id.ixc_signture_view);
    }

    public void initListener() {
        findViewById(R.id.sign_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.reset_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        findViewById(R.id.commit_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This is the same rendering as the portrait screen: strokes over a white
                    // fill, encoded as lossless PNG. A zero-size view makes createBitmap throw,
                    // and the catch only logs it.
                    final Bitmap bitmap = Bitmap.createBitmap(signatureView.getWidth(), signatureView.getHeight(),
                            Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                    signatureView.draw(canvas);
                    Bitmap cropedbitmap = BitmapUtils.cropBitmap(bitmap, 0,
                            0, signatureView.getWidth(), signatureView.getHeight(), false);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    cropedbitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byte_arr = stream.toByteArray();
                    stream.close();
                    uploadSignture(byte_arr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void uploadSignture(byte[] datas) {
        // An untouched canvas shows a centred toast and sends nothing.
        if(!signatureView.hasChanges){
            Toast toast = Toast.makeText(this, "请完成签名!", Toast.LENGTH_SHORT);
            // 设置toast显示的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        MediaType media = MediaType.parse("image/png");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("file", "ixcsignfile", RequestBody.create(media, datas));
        // The remark is the opinion captured when this screen was opened; this screen has no field
        // to edit it.
        builder.addFormDataPart("remark", opinion);
        $API.createDcbService(SignTureApi.class)
                .signtureSave(builder.build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose an upload still running when the screen
                        // closes.
                        uploadDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        SigntureSaveBean saveBean = (SigntureSaveBean) o;
                        onSaveResult(saveBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(IXCSigntureLandspaceActivity.this, "失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void onSaveResult(SigntureSaveBean saveBean) {
                        // A reply with isSuccess false shows no message and leaves the screen
                        // open.
                        if (saveBean.isSuccess()) {
                            IxcSigntureEven even = new IxcSigntureEven(saveBean.getData());
                            EventBus.getDefault().post(even);

                            Toast.makeText(IXCSigntureLandspaceActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            IXCSigntureLandspaceActivity.this.finish();
                            // Passing the portrait screen's class here lets one successful save
                            // end both signature screens, not only this one.
                            ActivityHelper.finishActivity(IXCSigntureActivity.class);
                        }
                    }
                });
    }

    /**
     * Read only when the dialog is first created, so calling setCancelable after the first
     * showLoadingDialog does not affect the existing dialog.
     */
    private boolean cancelable = true;

    /**
     * 返回进度对话框的cancelable属性
     */
    public boolean isCancelable() {
        return cancelable;
    }

    /***
     * 设置Loading对话框是否可以Cancelabel boolean
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    private LoadingDialog loadingDialog;

    /**
     * 显示加载中Dialog
     */
    public void showLoadingDialog() {
        // The dialog is created once and reused. show is skipped while it is already showing, and
        // any Throwable from show is logged rather than thrown.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, isCancelable());
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏加载中Dialog
     */
    public void hideLoadingDialog() {
        // Does nothing when no dialog exists or it is already hidden, so repeated calls are
        // harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        try {
            // From API 21 the layout's placeholder view, if present, is sized to the real
            // status-bar height.
            if (Build.VERSION.SDK_INT >= 21) {
                View dcb_status_bar = findViewById(R.id.dbc_status_bar);

                if(dcb_status_bar != null){
                    // This runs in onCreate before the first layout pass, so editing the existing
                    // params in place is enough.
                    ViewGroup.LayoutParams layoutParams = dcb_status_bar.getLayoutParams();
                    layoutParams.height = PhoneUtils.getStatusBarHeight(this);
                }

                View navTopBar = findViewById(R.id.ryNavTopBar);

                // Without the placeholder, each ancestor of ryNavTopBar stops fitting system
                // windows and loses its top padding. The bar instead gets a top margin equal to
                // the status-bar height, so it sits just below the status bar.
                if (dcb_status_bar == null && navTopBar != null) {
                    View parent = (View) navTopBar.getParent();
                    while (parent != null) {
                        parent.setFitsSystemWindows(false);
                        parent.setPadding(parent.getPaddingLeft(), 0, parent.getPaddingRight(), parent.getPaddingBottom());
                        parent = (View) parent.getParent();
                    }

                    ((ViewGroup.MarginLayoutParams) navTopBar.getLayoutParams()).topMargin = PhoneUtils.getStatusBarHeight(this);
                }
                //6.0以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, Color.WHITE);
                    SystemType type = StatusBarUtil.SystemType(this);
                    if (SystemType.SYSTEM_TYPE_MIUI == type) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        StatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
                    } else if (SystemType.SYSTEM_TYPE_FLYMESET == type) {
                        MeizuStatusBarUtils.setStatusBarDarkIcon(getWindow(), true);
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                } else {
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, Color.parseColor("#D8D8D8"));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                // Below API 21 the placeholder is hidden; when there is none, the status bar is
                // coloured white through StatusBarCompat.
                View dbc_status_bar = findViewById(R.id.dbc_status_bar);
                if (dbc_status_bar != null) {
                    dbc_status_bar.setVisibility(View.GONE);
                } else {
                    qiu.niorgai.StatusBarCompat.setStatusBarColor(this, Color.WHITE);
                }
            }
        } catch (Throwable throwable) {
            // Any failure during status-bar setup is logged, and the screen keeps the default bar
            // appearance.
            throwable.printStackTrace();
        }
    }
}
