/*
 * Builds a full-screen video view in code and plays the file whose path arrives in the
 * key_detect_video_result extra; without that extra the view stays empty and nothing plays.
 */
package cn.welvarex.liveness.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.welvarex.liveness.view.FullScreenVideoView;

/**
 * 播放检测过程录制的视频
 */
public class LFLivenessDetectShowActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenVideoView videoView = new FullScreenVideoView(this);
        setContentView(videoView);
        String videoPath = getIntent().getStringExtra("key_detect_video_result");
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
            videoView.start();
        }
    }
}
