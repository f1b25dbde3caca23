package cn.fenrator.dcb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.fenrator.dcb.activity.MainActivity;
import cn.fenrator.dcb.common.services.ScreenShootService;
import cn.fenrator.dcb.usercenter.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenShootServiceTest {

    /** The device's media store, holding one screenshot taken now. */
    public static class Media extends ContentProvider {
        static final String PATH = "/sdcard/Pictures/Screenshots/Screenshot_1.png";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{PATH, System.currentTimeMillis()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aNewScreenshotOffersFeedbackOnIt() throws Exception {
        StandIn.signIn("13800000555");
        MainActivity main = LaunchScreenActivityTest.launch();
        Intent started;
        do {
            started = shadowOf(main).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(ScreenShootService.class.getName()));
        Robolectric.buildService(ScreenShootService.class, started).create().startCommand(0, 1);
        MainActivity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ShadowWindowManagerImpl windows = Shadow.extract(shown.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(StandIn.await(() -> windows.getViews().stream().anyMatch(view -> view.findViewById(R.id.question) != null)));
        View popup = windows.getViews().stream().filter(view -> view.findViewById(R.id.question) != null).findFirst().get();
        popup.findViewById(R.id.question).performClick();

        Intent feedback = shadowOf(shown).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(Media.PATH, feedback.getStringExtra("ImageUrl"));
    }
}
