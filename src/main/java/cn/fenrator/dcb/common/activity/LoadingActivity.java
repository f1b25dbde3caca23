/*
 * Registers with the default EventBus in onCreate and unregisters in onDestroy, so a
 * FinishLoadingEvent reaches it only while it is alive. The loading dialog is shown as soon as the
 * activity is created.
 */
package cn.fenrator.dcb.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenrator.dcb.common.event.FinishLoadingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Covers the screen with the loading dialog while one-key login completes; closes on
 * FinishLoadingEvent.
 */
public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        showLoadingDialog();
    }

    /**
     * MAIN delivery means the dialog is hidden on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishLoading(FinishLoadingEvent event) {
        hideLoadingDialog();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
