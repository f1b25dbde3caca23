/*
 * Drives the app update flow. checkVersion starts a CheckUpdateTask. showUpdateDialog shows the
 * prompt, and its positive button asks a BaseActivity for storage permissions. After they are
 * granted, the flow registers the EventBus progress subscriber, shows a progress dialog and starts
 * DownloadService with the URL. Progress events update that dialog until they reach 100 or go
 * below 0, and then the subscriber unregisters. The static updating flag is shared: while it is
 * true, a repeated showUpdateDialog only shows progress again instead of the prompt.
 */
package cn.fenrator.dcb.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.event.ApkDownloadProcessEvent;
import cn.fenrator.thirdparty.db.$SP;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更新工具
 */
public class UpdateHelper {
    /**
     * Holds the most recently created prompt so the negative handler can dismiss it.
     */
    private static UpdateDialog updateDialog;
    /**
     * Set by progress events and cleared when the download finishes or fails.
     */
    private static boolean updating;
    /**
     * A single shared instance, so the isRegistered check below can prevent a second registration,
     * which EventBus rejects with an exception.
     */
    public static final DownloadProgressListener progressSubscriber = new DownloadProgressListener();

    /**
     * 注册下载进度监听并显示进度对话框
     *
     * @param context 上下文
     */
    public static void checkUpdate(Context context) {
        if (!EventBus.getDefault().isRegistered(progressSubscriber)) {
            EventBus.getDefault().register(progressSubscriber);
        }
        // Each call shows a new progress dialog and dismisses a previous one that is still
        // showing.
        progressSubscriber.showProgress(context);
    }

    /**
     * 显示更新告知对话框
     *
     * @param context      上下文
     * @param title        标题
     * @param content      内容
     * @param loadUrl      更新地址
     * @param exitWhenSkip 跳过时退出程序
     * @param force        是否强制更新
     */
    static void showUpdateDialog(Context context, String title, String content, String loadUrl, boolean exitWhenSkip, boolean force) {
        // Returns silently when the context is not an Activity or is finishing, so application
        // contexts never get a prompt.
        if (!isActivityAlive(context)) {
            return;
        }

        if (updating) {
            checkUpdate(context);
            return;
        }
        UpdateDialog.Builder dialogBuilder = new UpdateDialog.Builder(context);
        //设置 参数
        dialogBuilder.setTitle(title)
                .setContent(content)
                .setIconResId(R.drawable.hejian)
                .setNegativeButton("下次再说", (di, i) -> {
                    // Records the skip under the isCanacelCheckApp key through $SP before either
                    // exiting or dismissing.
                    $SP.$("isCanacelCheckApp", "true");
                    if (exitWhenSkip) {
                        System.exit(0);

                    } else {
                        updateDialog.dismiss();
                    }

                })
                .setPositiveButton("立即升级", (di, i) -> {
                    // Only a BaseActivity can request the permissions; for any other activity the
                    // positive button has no effect.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).$((requestCode, perms) -> {
                                    startDownloadAfterPermission(context, loadUrl, requestCode, perms);
                                },
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }
                        );
                    }
                });
        // 创建 对话框
        updateDialog = dialogBuilder.create();
        // 点击其他的时候,不关闭
        updateDialog.setCanceledOnTouchOutside(false);
        // 显示
        updateDialog.show();

    }

    /**
     * 同意权限后的下载操作
     *
     * @param context    上下文
     * @param loadUrl    下载地址
     * @param requestCode 请求码
     * @param perms        授权列表
     */
    private static void startDownloadAfterPermission(Context context, String loadUrl, int requestCode, List perms) {
        // The subscriber is registered before the service starts, so progress events sent early
        // are not lost.
        checkUpdate(context);
        startDownload(context, loadUrl);
    }

    /**
     * 与Activity相关联的操作是否进行
     *
     * @param context 上下文
     * @return true 进行 false 结束
     */
    private static boolean isActivityAlive(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    /**
     * 下载操作
     *
     * @param context 上下文
     * @param loadUrl 下载地址
     */
    private static void startDownload(Context context, String loadUrl) {
        // Uses the application context for the service intent; the URL travels in the "url" extra.
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", loadUrl);
        context.startService(intent);
    }

    /**
     * 检查升级操作
     *
     * @param context           上下文
     * @param silent            是否静默
     * @param showToastIfLatest 当前已经是最新版本是否提示
     */
    public static void checkVersion(Context context, boolean silent, boolean showToastIfLatest) {
        // Runs CheckUpdateTask through execute; silent and showToastIfLatest are passed on
        // unchanged.
        new CheckUpdateTask(context, 1, silent, showToastIfLatest).execute();
    }

    /**
     * 下载进度回调
     */
    public static class DownloadProgressListener {
        /**
         * Static and replaced on each showProgress call, so events always update the newest
         * dialog.
         */
        private static ProgressDialog2 progressDialog;

        /**
         * 显示进度
         *
         * @param event 下载进度事件
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void finishLoadConfigData(ApkDownloadProcessEvent event) {
            // At 100 or above, or below 0 when the download failed, the subscriber unregisters
            // itself, so the next download must go through checkUpdate again.
            progressDialog.setProgress(event.getProcessValue());
            // For example, an event of 40 sets the bar to 40 and keeps updating true; an event of
            // 100 or -1 clears the flag and closes the dialog.
            updating = true;
            if (event.getProcessValue() >= 100 || event.getProcessValue() < 0) {
                updating = false;
                EventBus.getDefault().unregister(this);
                progressDialog.dismiss();
            }
        }

        public void showProgress(Context context) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog2(context, R.style.DialogStyle);
            // setStyle(1) is applied before the remaining properties and setContentView.
            progressDialog.setStyle(1);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setIndeterminate(false);
            // This call comes after setCanceledOnTouchOutside(true), which also turns cancelable
            // on. In this order, neither the back key nor an outside touch closes the dialog; only
            // the final event dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.loading_dialog_progress);
            // Zero dim amount leaves the screen behind the dialog undarkened.
            progressDialog.getWindow().setDimAmount(0.0f);
            progressDialog.show();
        }
    }
}
