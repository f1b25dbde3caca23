/*
 * Base activity that locks portrait orientation, makes the window transparent, registers itself
 * with ActivityHelper and injects router fields in onCreate. It bundles common UI chores: showing
 * and hiding the keyboard, the empty-state placeholder, a loading dialog and toasts, click wiring
 * by id, and typed view lookup. Its $ overloads either request runtime permissions through
 * AndPermission or run BaseResponse observables on an IO thread with results on the main thread,
 * reporting through a callback. Every request subscription joins one CompositeDisposable that
 * onDestroy disposes, and SwipeBackFragment reads its background resource through
 * getBackgroundColor.
 */
package cn.fenrator.dcb.common.widget.SwipeBack;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.dialog.ConfirmVDialog;
import cn.fenrator.dcb.common.manager.ActivityHelper;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.PermissionListener;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.widget.LoadingDialog;
import cn.fenrator.dcb.common.widget.LoadingDialog2;
import cn.fenrator.thirdparty.db.$SP;

import com.rallaria.router.Router;
import com.rallaria.router.RouterField;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.checker.StandardChecker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class SwipeBackActivity extends AppCompatActivity {

    /**
     * Created lazily on the first showLoadingDialog with the cancelable flag current at that
     * moment; later setCancelable calls are not passed to an existing dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Holds every subscription made through the request $ overloads so onDestroy can cancel them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Drawable resource id for fragment backgrounds; 0 means fragments fall back to the theme's
     * window background.
     */
    private int backgroundColor = 0;

    /**
     * Filled by Router.injectFields from the route parameter slv; only the value 999 allows the
     * privacy prompt in onCreate.
     */
    @RouterField("slv")
    private int routeFlag = 0;

    /**
     * Defaults to the runtime class's simple name, so each subclass gets its own id without
     * overriding.
     */
    protected String pageId = getClass().getSimpleName();

    public String getPageId() {
        return pageId;
    }

    private boolean cancelable = true;

    /**
     * Kept so code running after onCreate can still read the restored state; null on a fresh
     * launch.
     */
    Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setTransparentWindow();
        ActivityHelper.attachActivity(this);
        // Must run before the routeFlag test below, which reads the injected value.
        Router.injectFields(this);

        // The prompt needs all four: privacy protection off, the remind flag not stored as false,
        // a real-name authenticated profile, and routeFlag equal to 999.
        if (!ProfileManager.getInstance().getProfile().isPrivacy()
                && !$SP.$("PROTECT_SETTING_REMIND").getValue().equals("false")
                && ProfileManager.getInstance().isRealNameAuthed()
                && routeFlag == 999) {
            // One callback stores false under the remind key, so the second test above fails from
            // then on; the other routes to the account settings page.
            new ConfirmVDialog(this, "安全设置", "在【用户设置】-开启【隐私信息保护】，查看个人信息时将进行人脸认证，保护您的隐私信息。",
                    "立即开启", "下次再说", (view) -> disablePrivacyRemind(view), (view) -> openAccountSettings(view));
        }
        // First launch and onNewIntent both go through handleIntent.
        handleIntent(getIntent());
    }

    private static void disablePrivacyRemind(View view){
        $SP.$("PROTECT_SETTING_REMIND","false");
    }

    private void openAccountSettings(View view){
        Router.startActivity(this,"dcb://accountSetting");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent first so later getIntent calls return the new intent rather than the launching
        // one.
        setIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Only ACTION_SEARCH intents reach the query lookup.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);


        }


    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after every layout inflation, so any layout carrying the empty-state ids starts
        // with the default image and text and the go button hidden.
        showEmptyView();
    }


    public void showKeyboard() {
        // Lets callers on any thread ask for the keyboard; the target is the focused view, or the
        // decor view when nothing has focus.
        runOnUiThread(() -> showKeyboardNow());
    }

    private void showKeyboardNow() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getCurrentFocus() != null) {
            inputMethodManager.showSoftInput(getWindow().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void onClick(View v) {

    }

    public void onViewClicked(View v) {

    }


    public void showKeyboard(EditText focused) {
        // A null field falls back to the decor view as the input target.
        runOnUiThread(() -> showKeyboardFor(focused));
    }

    private void showKeyboardFor(EditText focused) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focused != null) {
            inputMethodManager.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showEmptyView() {

        // In layouts without these ids $ returns null and the first setter throws; the catch
        // swallows that so setContentView works for any layout.
        try {
            ImageView ivEmptyTip = $(R.id.ivEmptyTip);
            TextView tvEmptyTip = $(R.id.tvEmptyTip);
            View btnGo = $(R.id.btnGo);
            ivEmptyTip.setImageResource(R.drawable.nodata);
            tvEmptyTip.setText("暂无内容");
            btnGo.setVisibility(View.GONE);
        }catch (Exception e){

        }

    }


    public void hideSoftKeyboard() {
        // Repeats the hide request five times against whichever view holds focus at each pass;
        // nothing happens when no view is focused.
        for (int i = 0; i < 5; i++) {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mImm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the window still exists, and pending requests are disposed
        // before super so their callbacks stop reaching this activity.
        hideSoftKeyboard();
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Default listener for the one-argument permission overload; results are ignored.
     */
    private static void onPermissionResult(int requestCode, List<String> grantPermissions) {

    }


    /**
     * Requests permissions without acting on the outcome.
     */
    public void $(String... permissions) {
        $(SwipeBackActivity::onPermissionResult, permissions);
    }


    /**
     * The request code handed to the listener is always 0. Example: asking for CAMERA on API 23 or
     * later when it is already granted calls onSucceed(0, [CAMERA]) at once with no dialog.
     */
    public void $(PermissionListener listener, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (new StandardChecker().hasPermission(this, permissions)) {
                //permission has granted
                listener.onSucceed(0, Arrays.asList(permissions));
            } else {
                // Otherwise AndPermission asks the user, and grant or denial arrives later through
                // the two actions below.
                AndPermission.with(this)
                        .permission(permissions)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> data) {
                                listener.onSucceed(0, data);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> data) {
                                // The settings dialog appears only when AndPermission.hasAlwaysDeniedPermission(this,
                                // data) holds for the denied list. onFailed is called either way.
                                if (AndPermission.hasAlwaysDeniedPermission(SwipeBackActivity.this, data)) {
                                    showPermissionSettingsDialog();
                                }

                                listener.onFailed(0, data);

                            }
                        })
                        .rationale(new Rationale() {
                            @Override
                            public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                                // 此处可以选择显示提示弹窗
                                StringBuilder sb = new StringBuilder("请授权该下的权限\n");
                                sb.append(Permission.transformText(context, permissions));

                                // Not cancelable, so the user must pick: the positive button calls
                                // executor.execute to continue the request, the negative one calls
                                // executor.cancel.
                                AlertDialog alertDialog = new AlertDialog.Builder(context)
                                        .setCancelable(false)
                                        .setTitle("权限申请")
                                        .setMessage("您已拒绝授权申请，为了保证服务正常运行，请授权")
                                        .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 如果用户继续：
                                                executor.execute();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 如果用户中断：
                                                executor.cancel();
                                            }
                                        }).show();

                            }
                        }).start();
            }
        } else {
            // Before API 23 permissions are granted at install time, so success is reported right
            // away with every requested name.
            listener.onSucceed(0, Arrays.asList(permissions));
        }
    }


    /**
     * Reached only from the denied path when a permission is permanently denied; the positive
     * button opens the general system settings screen.
     */
    private void showPermissionSettingsDialog() {

        Dialog myDialog = new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("您已禁止授权申请，为了保证服务正常运行，请设置")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到设置界面
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        // Outside touches do not dismiss it; a button or the back key does.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();


    }


    /**
     * Defaults: no loading dialog, and error messages are shown as toasts.
     */
    public <T> void $(Observable<BaseResponse<T>> observable, ResultCallback<T> callback) {
        $(observable, callback, false);
    }

    public <T> void $(Observable<BaseResponse<T>> observable, ResultCallback<T> callback, boolean showLoading) {
        $(observable, callback, showLoading, true);
    }

    /**
     * 统一处理Observable返回
     * callback 返回处理回调
     */
    public <T> void $(Observable<BaseResponse<T>> observable, ResultCallback<T> callback, boolean showLoading, boolean needErrorResolve) {
        // Subscribing starts the request; the work runs on an IO thread and every callback below
        // runs on the main thread, so they may touch the UI.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<T>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Registered at once so onDestroy can cancel the request even before its
                        // first item arrives.
                        disposables.add(disposable);
                        if (showLoading) {
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<T> tBaseResponse) {
                        // Each emitted response is dispatched by its status; the loading dialog
                        // stays up until onComplete or onError.
                        handleResponse(tBaseResponse);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        if (showLoading) {
                            hideLoadingDialog();
                        }
                        // Transport or parsing failures go to onFailure; server responses with a
                        // non-success status go to onError in handleResponse.
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {
                        if (showLoading) {
                            hideLoadingDialog();
                        }
                    }

                    public void handleResponse(@NonNull BaseResponse<T> tBaseResponse) {
                        T data = tBaseResponse.getData();
                        // Five statuses count as success, including every PHOTO_ status listed, so
                        // any of them calls onResponse and then onSuccess.
                        if (tBaseResponse.getStatus() == BaseResp.SUCC || tBaseResponse.getStatus() == BaseResp.PHOTO_SUCC || tBaseResponse.getStatus() == BaseResp.PHOTO_CHEKING || tBaseResponse.getStatus() == BaseResp.PHOTO_CHEKE_FAIL || tBaseResponse.getStatus() == BaseResp.PHOTO_CHEKED) {
                            callback.onResponse(tBaseResponse, data);
                            callback.onSuccess(data);
                        } else {
                            // A toast appears only when error handling is requested, the status is
                            // neither FORBIDDEN nor 401, and the message is non-empty. Example:
                            // status 401 with a message skips the toast and only calls onError.
                            if (needErrorResolve && tBaseResponse.getStatus() != BaseResp.FORBIDDEN && tBaseResponse.getStatus() != 401 && !StringValidator.isEmpty(tBaseResponse.getMsg())) {
                                // Messages containing this phrase about no matching region are not
                                // toasted even when the other conditions hold.
                                if (!tBaseResponse.getMsg().contains("未查询到相应地区"))
                                {
                                    showToast(tBaseResponse.getMsg());
                                }
                            }
                            // Called for every non-success status, whether or not a toast was
                            // shown, with whatever data the response carried.
                            callback.onError(data);
                        }
                    }
                });

    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Serializable data) {
        Intent intent = new Intent(this, cls);
        // The payload goes under the extra key data.
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Treats the string as a router URL rather than a class.
     */
    public void startActivity(String urlIfRouteFailure) {
        Router.startActivity(this, urlIfRouteFailure);
    }

    public void setStatusBarVisible(boolean isVisible) {
        if (isVisible) {
            // The visible case keeps the layout stable without hiding anything; the hidden case
            // also lays content under the status bar and hides it, with sticky immersive mode
            // letting a swipe reveal it briefly.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public <T extends View> T fv(@IdRes int id) {
        // Unchecked cast: a wrong target type surfaces as a ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    /**
     * Same wiring as the fragment helper, but ids are looked up in the activity's content.
     */
    public void OnClick(@IdRes int... widgets) {
        for (int viewId : widgets) {
            View wv = findViewById(viewId);
            if (wv != null)
                wv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SwipeBackActivity.this.onClick(v);
                        SwipeBackActivity.this.onViewClicked(v);
                    }
                });
        }
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Reuses one dialog instance and skips show when it is already visible; failures while showing
     * are printed rather than thrown.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, isCancelable());
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public void showToast(String msg) {
        // Messages go through LoadingDialog2 rather than the platform Toast.
        LoadingDialog2.show(this, msg);
    }

    @SuppressWarnings({"unchecked", "TypeParameterHidesVisibleType"})
    public final <T extends View> T $(@IdRes int id) throws ClassCastException {
        return (T) findViewById(id);
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        return super.findViewById(id);
    }

    void setTransparentWindow() {
        try {
            // Both the window and the decor view are made transparent; failures are only logged.
            getWindow().setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a drawable resource id, which SwipeBackFragment passes to setBackgroundResource.
     */
    protected void setBackgroundColor(@DrawableRes int bgDrawabale) {
        this.backgroundColor = bgDrawabale;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

}
