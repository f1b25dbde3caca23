/*
 * Help screen that locks its orientation from an intent extra and sizes two images to the screen
 * width. The close button finishes the activity.
 */
package com.welvarex.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.welvarex.utils.LFScreenUtils;

public class HelpActivity extends Activity {

    private ImageView ivBack, ivFont;

    private int mFrameOrientation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // A missing extra defaults to 1, which selects portrait.
        mFrameOrientation = getIntent().getIntExtra("com.welvarex.card.orientation", 1);
        initOrientation();
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivFont = (ImageView) findViewById(R.id.ivFont);
        // Both images get the screen width minus 40 pixels, and a height of 0.62 times the screen
        // width, truncated. For example, a width of 1080 gives 1040 by 669.
        ivBack.getLayoutParams().width = LFScreenUtils.sScreenWidth - 40;
        ivBack.getLayoutParams().height = Double.valueOf(LFScreenUtils.sScreenWidth * 0.62).intValue();
        ivFont.getLayoutParams().width = LFScreenUtils.sScreenWidth - 40;
        ivFont.getLayoutParams().height =Double.valueOf(LFScreenUtils.sScreenWidth * 0.62).intValue();

        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void initOrientation() {
        // Only values 1 to 4 are mapped. Any other value leaves the requested orientation
        // unchanged.
        switch (mFrameOrientation) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case 4:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }
}
