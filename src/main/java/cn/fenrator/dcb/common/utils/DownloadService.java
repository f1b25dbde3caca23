/*
 * Downloads an APK from the intent's "url" extra into the disk cache, shows progress in a
 * notification and on the default EventBus, and opens the system installer once the download
 * reports completion. onHandleIntent sets up the notification fields and the target file, then
 * passes onDownloadUpdate to ApkDownloader as its callback; each update goes through showProgress.
 * Notification id 0 is shared by notify and cancel.
 */
package cn.fenrator.dcb.common.utils;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.download.ApkDownloader;
import cn.fenrator.dcb.common.download.RecordStore;
import cn.fenrator.dcb.common.event.ApkDownloadProcessEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the latest APK, shows the progress as a notification and
 * starts the installer once the download has finished.
 */
public class DownloadService extends IntentService {
  /**
   * Both are set in onHandleIntent before the downloader starts, and the callbacks rely on them
   * being set by then.
   */
  private NotificationManager notificationManager;
  private NotificationCompat.Builder mBuilder;

  public DownloadService() {
    super("DownloadService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {


    notificationManager =
      (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    mBuilder = new NotificationCompat.Builder(this);
    int icon = getApplicationInfo().icon;
    mBuilder.setContentTitle("市民云").setSmallIcon(
      R.drawable.ic_launcher_app_white);
    String url = intent.getStringExtra("url");

    // An empty url ends the work before any notification is posted or any file is created.
    if (StringValidator.isEmpty(url)) {
      return;
    }
    File diskCacheDir = CacheDirUtils.getDiskCacheDir(this);

    final File dir = new File(diskCacheDir + "/apkDownload");

    if (!dir.exists()) {
      dir.mkdirs();
    }
    // Fixed target is apkDownload/latest.apk in the disk cache, inside the directory ensured just
    // above.
    final File apkFile = new File(diskCacheDir + "/apkDownload" + "",
      "latest.apk");
      ApkDownloader downloader = new ApkDownloader(url, apkFile,
        (processValue, downloadFinish) -> onDownloadUpdate(apkFile, processValue, downloadFinish));
      downloader.start();
  }

  /**
   * A negative processValue marks failure: it is still passed to showProgress first, and then the
   * notification is removed. On completion, RecordStore records are cleared before the installer
   * opens.
   */
  private void onDownloadUpdate(File file, int processValue, boolean downloadFinish) {
    showProgress(processValue);
    if (processValue < 0) { // the download failed
      notificationManager.cancel(0);
    }
    if (downloadFinish) {

      new RecordStore().deleteAll();

      installApk(file);
      notificationManager.cancel(0);
    }
  }


  /**
   * With 42, the bar is determinate at 42 of 100, and the same value is posted as an
   * ApkDownloadProcessEvent for in-app listeners.
   */
  private void showProgress(int progressValue) {

    String contentText = getString(R.string.android_auto_update_download_progress, progressValue);
    mBuilder.setContentText(contentText)
      .setProgress(100, progressValue, false);

    Intent intent = new Intent();
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
      intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    mBuilder.setContentIntent(contentIntent);
    notificationManager.notify(0, mBuilder.build());

    ApkDownloadProcessEvent event = new ApkDownloadProcessEvent();
    event.setProcessValue(progressValue);
    EventBus.getDefault().post(event);
  }

  private void installApk(File file) {

    Intent intent = new Intent(Intent.ACTION_VIEW);

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
        "net.ixuchang.usercenterfileprovider", file);
      intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else {
      intent.setDataAndType(Uri.fromFile(file),
        "application/vnd.android.package-archive");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    startActivity(intent);
  }

}
