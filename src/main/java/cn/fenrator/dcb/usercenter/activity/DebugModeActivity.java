/*
 * Debug settings page reached through the router under "debugMode". Tapping the debug row shows a
 * floating window, first sending the user to the overlay-permission screen when that permission is
 * missing; the answer comes back in onActivityResult under request code 100. Tapping the Sentry
 * row records a breadcrumb and user, then captures a message and a deliberately thrown exception
 * unless a proxy is enabled. A checkbox reads and writes the global AppFlags.isDebug flag, and the
 * title view closes the page.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.usercenter.widget.FloatingWindow;
import cn.fenrator.useraccount.R;

import com.rallaria.router.RouterActivity;

import io.sentry.Sentry;
import io.sentry.event.BreadcrumbBuilder;
import io.sentry.event.UserBuilder;

@RouterActivity("debugMode")
public class DebugModeActivity extends BaseActivity {
    RelativeLayout debugLayout;
    RelativeLayout sentryLayout;
    TextView titleView;
    /**
     * Created in onCreate after setListener; the click handlers only use it on a later tap, so it
     * is set by then.
     */
    private FloatingWindow floatingHelper;

    private void initViews() {
        debugLayout = (RelativeLayout) findViewById(R.id.rlDebug);
        sentryLayout = (RelativeLayout) findViewById(R.id.rlSentry);
        titleView = (TextView) findViewById(R.id.ibLeft);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_mode);
        initViews();
        setListener();
        floatingHelper = new FloatingWindow();
    }



    @Override
    public void setListener() {
        debugLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android M this branch is skipped and the tap has no effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // Request code 100 must match the check in onActivityResult, which shows
                        // the window once permission is granted.
                        startActivityForResult(intent, 100);
                    } else {
                        floatingHelper.show(DebugModeActivity.this);
                    }
                }

            }
        });
        sentryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSentryTestEvents();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CheckBox checkBox = (CheckBox) findViewById(R.id.develop);
        // The box starts from the current flag value, so it reflects changes made earlier in the
        // process.
        checkBox.setChecked(AppFlags.isDebug);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setDevelopMode(buttonView, isChecked);
        });
    }


    /**
     * Copies the checked state straight into AppFlags.isDebug; buttonView is not used.
     */
    private static void setDevelopMode(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppFlags.isDebug = true;
        } else {
            AppFlags.isDebug = false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Permission is checked again because the user may leave the settings screen without
            // granting it; a refusal only shows a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                floatingHelper.show(DebugModeActivity.this);
            } else {
                Toast.makeText(DebugModeActivity.this, "ACTION_MANAGE_OVERLAY_PERMISSION权限已被拒绝"
                        , Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 触发sentry测试事件
     */
    void sendSentryTestEvents() {
        Sentry.getContext().recordBreadcrumb(
                new BreadcrumbBuilder().setMessage("User made an action").build());
        Sentry.getContext().setUser(new UserBuilder()
                // Sentry will able to track which user side the errors Occur
                .setEmail("hello@sentry.io").build());


        // When a proxy is enabled, neither the message nor the exception is sent, but the toast
        // still appears.
        if (!AppFlags.isProxyEnabled())
            Sentry.capture("This is a sentry test");

        Toast.makeText(this, "This is a sentry test", Toast.LENGTH_SHORT).show();
        try {
            // Division by zero throws ArithmeticException here, which gives the capture below a
            // real exception with a stack trace.
            int i = 1/0;
        } catch (Exception exception) {
            if (!AppFlags.isProxyEnabled()) {
                Sentry.capture(exception);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {

    }
}
