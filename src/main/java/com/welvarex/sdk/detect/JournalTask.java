/*
 * AsyncTask that passes only the first frame given to execute to
 * LivenessResultGrabber.saveFrameToSD, off the UI thread.
 */
package com.welvarex.sdk.detect;

import android.os.AsyncTask;

import com.welvarex.sdk.bean.LivenessFrame;

/**
 * 后台保存一帧检测数据
 */
public class JournalTask extends AsyncTask<LivenessFrame, Void, Void> {
    @Override
    protected Void doInBackground(LivenessFrame... frames) {
        LivenessResultGrabber.saveFrameToSD(frames[0]);
        return null;
    }
}
