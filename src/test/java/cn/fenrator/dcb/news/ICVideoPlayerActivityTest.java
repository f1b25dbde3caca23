/*
 * Routes to the video player with an encoded URL, lets the media manager prepare the video, then
 * closes the screen and checks the analytics event recorded on close. The JCMediaManager singleton
 * links the steps: the surface callback leads to the player whose data source is checked.
 * Countly's shared instance holds the events read at the end.
 */
package cn.fenrator.dcb.news;

import android.app.Application;
import android.graphics.SurfaceTexture;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.news.ui.activity.ICVideoPlayerActivity;

import com.rallaria.router.Router;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import ly.count.android.sdk.Countly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ICVideoPlayerActivityTest {

    @Test
    public void playsTheRoutedVideoAndReportsThePlayOnClose() throws Exception {
        String video = "https://video.cityapp.example/guide.mp4";
        // Registers a 60000 ms duration and a 0 ms preparation delay for this source with
        // Robolectric's shadow media player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The URL is encoded so its colon and slashes stay inside the single url query parameter.
        Router.startActivity(app, "ICVideoPlayer?url=" + URLEncoder.encode("https://video.cityapp.example/guide.mp4", "UTF-8"));
        ICVideoPlayerActivity activity = Robolectric.buildActivity(ICVideoPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the screen's surface is ready: the player prepares the video
        JCMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Waits until the player exists and has a data source. The && keeps shadowOf from being
        // called on a null player.
        assertTrue(StandIn.await(() -> JCMediaManager.instance().mediaPlayer != null && shadowOf(JCMediaManager.instance().mediaPlayer).getDataSource() != null));

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        List<Countly.Event> events = Countly.sharedInstance().getEvents();
        // Only the last recorded event is read, so the play event must be the most recent one when
        // the screen closes.
        Countly.Event played = events.get(events.size() - 1);
        assertEquals("play_video", played.key);
        // control_value is a JSON string. The check looks for the play_url pair as text instead of
        // parsing it.
        assertTrue(played.segmentation.get("control_value").contains("\"play_url\":\"https://video.cityapp.example/guide.mp4\""));
    }
}
