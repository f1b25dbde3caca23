/*
 * Full-screen video player screen, opened through the router as ICVideoPlayer, with its url field
 * filled from the route. onCreate decodes that address, wires the close button, sets up and
 * prepares the player, and records the start time. finish() then collects playback figures from
 * the player and the elapsed time into a JSON payload. It records that payload as a play_video
 * Countly event unless the proxy flag is on. Back presses go to JCVideoPlayer first, and pausing
 * releases all videos.
 */
package cn.fenrator.dcb.news.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import cn.fenrator.dcb.Statistics;
import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.utils.LogUtils2;
import cn.fenrator.dcb.common.utils.ScrollInfoUploads;
import cn.fenrator.dcb.news.R;
import cn.fenrator.dcb.news.ui.view.EasyJCVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RouterActivity("ICVideoPlayer")
public class ICVideoPlayerActivity extends NavBaseActivity {
    /**
     * Injected from the route's url parameter; onCreate decodes it in place, so after that it
     * holds the plain address that is played and reported.
     */
    @RouterField("url")
    String videoUrl = "";

    EasyJCVideoPlayer videoPlayer;
    /**
     * Wall-clock milliseconds taken once the player is prepared; finish() subtracts it to get
     * play_duration.
     */
    long startTime = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ic_videoplayer);
        setStatusBarVisible(false);

        // The one-argument decode uses the platform default charset; for example %2F becomes / and
        // + becomes a space.
        videoUrl = URLDecoder.decode(videoUrl);
        $(R.id.close).setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart onClickJoinPoint = null;

            {
                initJoinPoint();
            }

            // static part of the onClick join point reported to the Statistics aspect
            private void initJoinPoint() {
                Factory factory = new Factory("ICVideoPlayerActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                        factory.makeMethodSig("1", "onClick", "cn.fenrator.dcb.news.ui.activity.ICVideoPlayerActivity$1",
                                "android.view.View", "v", "", "void"), 55);
            }

            @Override
            public void onClick(View v) {
                // Builds the runtime join point for this click and hands it to the Statistics
                // aspect before the screen closes.
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                Statistics.aspectOf().onItemPreClick(joinPoint);
                finish();
            }
        });

        videoPlayer = (EasyJCVideoPlayer) $(R.id.videoPlayer);
        // Must come after the decode above so the player receives the plain address;
        // prepareMediaPlayer then starts loading it.
        videoPlayer.setUp(videoUrl, 0);
        videoPlayer.prepareMediaPlayer();
        startTime = System.currentTimeMillis();
    }
    @Override
    public void onBackPressed() {
        // While JCVideoPlayer.backPress() is true, the back press is consumed and the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    public void finish() {
        // The event is still built and recorded after super.finish(), so it reads the player's
        // state as it was when closing began.
        super.finish();
        // 统计播放信息相关信息
        Map<String, Object> segmentation = new HashMap<>();
        segmentation.put("play_all",
                videoPlayer.getPlay_all());
        segmentation.put("video_duration",
                videoPlayer.getDuration());
        // Counts wall-clock time since onCreate, pauses included; closing 42 seconds after opening
        // gives 42000.
        segmentation.put("play_duration",
                System.currentTimeMillis() - startTime);
        segmentation.put("suspend_count",
                videoPlayer.getSuspend_count());
        segmentation.put("end_timefinish",
                videoPlayer.getCurrentPositionWhenPlaying());

        segmentation.put("play_url", videoUrl);
        // Common upload parameters go in first, so the control_value and event_type entries put
        // after them replace any same-named keys.
        Map<String, String> values = new HashMap<>();
        values.putAll(ScrollInfoUploads.getCommonParams());
        values.put("control_value", JSON.toJSONString
                (segmentation));
        values.put("event_type",
                "play_video");

        // When the proxy flag is on, nothing is recorded; any exception from Countly or the log
        // call is swallowed so closing cannot fail because of it.
        if (!AppFlags.isProxyEnabled())
            try {
                Countly.sharedInstance().recordEvent("play_video", values, 1);
                LogUtils2.logInfo("play_video->" + values);
            } catch (Exception e) {
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and frees every JCVideoPlayer, so no player keeps running while this screen is
        // paused.
        JCVideoPlayer.releaseAllVideos();
    }
}
