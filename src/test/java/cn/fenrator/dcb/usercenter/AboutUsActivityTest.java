/*
 * Tests the app-update flow on the about screen. An update check shows the update dialog, agreeing
 * to it starts DownloadService, and the test then runs that service itself. agreeToTheUpdate does
 * the shared steps and returns the captured service intent. One test runs that intent as served
 * and expects the installer to open. The other points the intent at a missing path and expects the
 * progress dialog to close.
 */
package cn.fenrator.dcb.usercenter;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.utils.CacheDirUtils;
import cn.fenrator.dcb.common.utils.DownloadService;
import cn.fenrator.dcb.usercenter.activity.AboutUsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    /** Checks for an update and agrees to download it, as the user does; answers the download the app starts. */
    private static Intent agreeToTheUpdate() throws Exception {
        // StandIn.server() is called before the screen opens; the update answer checked below
        // comes from it.
        StandIn.server();
        StandIn.allow(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AboutUsActivity screen = Screens.open(AboutUsActivity.class, "aboutUs");
        screen.findViewById(cn.fenrator.useraccount.R.id.relativeLayoutCheckUpdate).performClick();
        // Several dialogs can appear. The wait holds until the latest one is the update dialog,
        // recognised by its ok view, and is showing.
        Screens.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.ok) != null && dialog.isShowing();
        });
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.updateContent)).getText().toString().contains("优化缴费流程"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_layout).performClick();

        // getNextStartedService only takes the recorded intent from the shadow's queue; the
        // service has not run. Each caller runs it afterwards.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        return download;
    }

    @Test
    public void checksForAnUpdateDownloadsItAndOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent download = agreeToTheUpdate();
        // Builds the service and calls onStart directly with start id 1, so the download runs
        // inside the test.
        Robolectric.buildIntentService(DownloadService.class, download).create().get().onStart(download, 1);
        Screens.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer intent must carry the APK MIME type and a provider content URI whose path
        // ends in latest.apk, the file read next.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("net.ixuchang.usercenterfileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/latest.apk"));
        // The download lands under apkDownload in the disk cache dir. Its bytes must include
        // versionCode 999 from the server's answer.
        File apk = new File(CacheDirUtils.getDiskCacheDir(app), "apkDownload/latest.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("\"versionCode\":999"));
    }

    @Test
    public void aFailedDownloadClosesItsProgress() throws Exception {
        Intent download = agreeToTheUpdate();
        // After agreeing, the latest dialog is the download progress, which must be open before
        // the failing download runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        download.putExtra("url", download.getStringExtra("url").replace("appUpdate/apk", "appUpdate/missing")); // the server answers 404
        Robolectric.buildIntentService(DownloadService.class, download).create().get().onStart(download, 1);
        // The progress dialog must close once the failed download is handled.
        Screens.waitUntil(() -> !progress.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // nothing to install
    }
}
