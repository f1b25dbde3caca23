/*
 * Asks the server whether a newer app version exists and tells the user in one of two ways. As an
 * AsyncTask it can show a "checking" progress dialog in onPreExecute, does no background work, and
 * then calls checkUpdate() from onPostExecute on the main thread. checkUpdate posts the local
 * version code as JSON on the io scheduler and handles the reply on the main thread. onNext and
 * onError close the progress dialog. A higher server version leads to a system notification (mode
 * 2) or an update dialog (mode 1); otherwise a "latest version" toast can appear.
 */
package cn.fenrator.dcb.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.ApplicationApi;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.vo.CheckUpdateResp;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CheckUpdateTask extends AsyncTask<Void, Void, String> {

    /**
     * Local installed version code, read in checkUpdate and compared against the server's value in
     * the response handler.
     */
    private int versionCode;
    private Context context;
    /**
     * 2 selects a notification and 1 selects a dialog; any other value does nothing when an update
     * exists.
     */
    private int updateMode;
    private boolean showProgress;
    private boolean showToastIfLatest;
    /**
     * Created only in onPreExecute when showProgress is true, so it stays null otherwise and
     * dismissProgress checks for that.
     */
    private ProgressDialog progressDialog;

    @Override
    protected String doInBackground(Void[] objects) {
        return runInBackground(objects);
    }

    @Override
    protected void onPostExecute(String s) {
        dismissProgressAndCheck(s);
    }

    CheckUpdateTask(Context context, int updateMode, boolean showProgress, boolean showToastIfLatest) {
        this.context = context;
        this.updateMode = updateMode;
        this.showProgress = showProgress;
        this.showToastIfLatest = showToastIfLatest;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.android_auto_update_dialog_checking));
            progressDialog.show();
        }
    }

    /**
     * Returns an empty string that onPostExecute passes on but never reads; the real request runs
     * later through RxJava.
     */
    protected String runInBackground(Void[] params) {
        return "";
    }

    protected void dismissProgressAndCheck(String s) {
        // The progress dialog stays up until the network call returns a result or an error.
        checkUpdate();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void checkUpdate() {
        versionCode = DeviceUtil.getVersionCode(context);
        JSONObject json = new JSONObject();
        json.put("versionCode", versionCode);
        json.put("appChannel", "Android");

        // Sends a body like {"versionCode":41,"appChannel":"Android"}. subscribeOn(io) keeps the
        // network call off the main thread, and observeOn(mainThread) lets the handler show
        // dialogs, toasts and notifications.
        $API.createDcbService(ApplicationApi.class).checkUpInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString())).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CheckUpdateResp>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CheckUpdateResp response) {
                // The progress dialog is closed before any update dialog or toast is shown, so it
                // never sits over them.
                dismissProgress();
                handleResponse(response);
            }

            public void handleResponse(CheckUpdateResp response) {
                // A non-success status ends the check silently, with no toast even when
                // showToastIfLatest is set.
                if (response.getStatus() != BaseResp.SUCC) {
                    return;
                }

                List<CheckUpdateResp.DataBean.LatestVersionBean.UpdateContentItemsBean> updateContentItemsBeanList = response.getData().getLatestVersion().getUpdateContentItems();

                StringBuffer updateContentBuffer = new StringBuffer();

                // Each item's message is followed by a newline. For example, ["Fix A","Fix B"]
                // gives "Fix A\nFix B\n", and a null or empty list gives "".
                if (updateContentItemsBeanList != null && updateContentItemsBeanList.size() > 0) {
                    for (CheckUpdateResp.DataBean.LatestVersionBean.UpdateContentItemsBean updateContentItemsBean : updateContentItemsBeanList) {
                        updateContentBuffer.append(updateContentItemsBean.getMsg()).append("\n");
                    }
                }

                String updateContent = updateContentBuffer.toString();

                String msgTitle = response.getData().getLatestVersion().getMsgTitle();
                String downUrl = response.getData().getLatestVersion().getDownUrl();
                // This local shadows the field, so the comparison below reaches the installed
                // version through CheckUpdateTask.this.
                int versionCode = response.getData().getLatestVersion().getVersionCode();
                boolean noChoice = response.getData().getLatestVersion().isNoChoice();
                boolean slientAlarm = response.getData().getLatestVersion().isSilentAlarm();

                // Only a strictly higher server version counts as an update. Server 12 against
                // local 11 shows the update; 11 against 11 falls through to the toast branch.
                if (versionCode > CheckUpdateTask.this.versionCode) {
                    // 2: 通知栏提示
                    if (updateMode == 2) {
                        showUpdateNotification(context, updateContent, downUrl);
                    // 1: 弹窗提示
                    } else if (updateMode == 1) {
                        // From a context whose class name contains "MainActivity", a version
                        // flagged silent shows no dialog. From any other context the dialog is
                        // shown whatever the flag says.
                        if (context.getClass().getName().contains("MainActivity")) {
                            if (!slientAlarm) {
                                showUpdateDialog(context, msgTitle, updateContent, downUrl, noChoice, slientAlarm);
                            }
                        } else {
                            showUpdateDialog(context, msgTitle, updateContent, downUrl, noChoice, slientAlarm);
                        }
                    }
                } else {
                    if (showToastIfLatest) {
                        com.orhanobut.logger.Logger.d("当前版本为最新版!");
                        Toast.makeText(context, context.getString(R.string.android_auto_update_toast_no_new_update), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the user sees nothing except the progress dialog
                // closing.
                dismissProgress();
                com.orhanobut.logger.Logger.d("版本更新出错:" + e.getMessage(), new Object[0]);
            }

            @Override
            public void onComplete() {

            }

        });

    }

    private void showUpdateDialog(Context context, String msgTitle, String content, String url, boolean noChoice, boolean slientAlarm) {
        UpdateHelper.showUpdateDialog(context, msgTitle, content, url, noChoice, slientAlarm);
    }

    private void showUpdateNotification(Context context, String updateContent, String downloadUrl) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", downloadUrl);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and replaces its
        // extras, so a tap always downloads the newest URL.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context).setTicker(context.getString(R.string.android_auto_update_notify_ticker)).setContentTitle(context.getString(R.string.android_auto_update_notify_content)).setContentText(updateContent).setSmallIcon(R.drawable.ic_launcher_app_white).setContentIntent(pendingIntent).build();
        // Assigning the flag, rather than OR-ing it in, leaves auto-cancel as the only flag; the
        // notification disappears when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means a later update notification replaces the earlier one instead of
        // stacking.
        manager.notify(0, notification);
    }
}
