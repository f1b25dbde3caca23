/*
 * Base fragment that creates a context reference, a main-thread Handler and a loading dialog in
 * onCreate, then tears them down in onDestroy. Each onResume runs onViewReady to hide the status
 * bar view where the platform check reports a value below 1, and sets the resumed flag that
 * onPause clears. postToast lets any thread queue a toast on the main looper through the same
 * handler that onDestroy empties, so queued toasts never run after destruction.
 */
package cn.fenrator.dcb.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.utils.StatusBarUtil;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.widget.SwipeBack.BaseSwipeBackFragment;
import cn.fenrator.dcb.common.widget.LoadingDialog;

/**
 * 基础类
 */
public class BaseFragment extends BaseSwipeBackFragment {

    /**
     * volatile so that background threads reading this flag see the value written on the main
     * thread by onResume and onPause.
     */
    protected volatile boolean resumed;
    private Handler mainHandler;
    protected Context context;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        mainHandler = new Handler(Looper.getMainLooper());
        // Built from getActivity() at creation time, so the dialog is tied to the hosting activity
        // for the fragment's whole life.
        loadingDialog = new LoadingDialog(getActivity());
    }

    /**
     * Called on every onResume, not only once, and uses getView(), so it requires the fragment to
     * have created a view before resuming.
     */
    protected void onViewReady() {
        // hide the status bar placeholder on systems that do not support it
        if (StatusBarUtil.SystemType(getActivity()).getValue() < 1) {
            View v = getView().findViewById(R.id.dbc_status_bar);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        resumed = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        onViewReady();

        resumed = true;
        // resumed stays true until the next onPause, for tagged and untagged fragments alike.
    }

    @Override
    public void onDestroy() {
        // Drops every pending toast posted through postToast; nulling the handler afterwards makes
        // later postToast calls return without doing anything.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        // Dismissed before super.onDestroy so that the dialog does not stay shown after the
        // fragment is gone.
        hideLoadingDialog();

        super.onDestroy();
    }

    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Safe to call from any thread because the toast is posted to the main looper; a null message
     * or a destroyed fragment (null handler) is ignored.
     */
    protected void postToast(Object msg) {
        if (mainHandler == null || msg == null) {
            return;
        }
        mainHandler.post(()->showToast(msg));
    }

    private void showToast(Object msg){
        // String.valueOf accepts any object, so callers may pass numbers or other types and get
        // their toString text; the toast uses LENGTH_LONG.
        Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_LONG).show();
    }
}
