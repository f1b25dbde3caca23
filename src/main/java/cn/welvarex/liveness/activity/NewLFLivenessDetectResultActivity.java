/*
 * Shows the result of a liveness check: it reads a hack score from the launching intent and,
 * unless the score is -1, shows a pass or fail image and text, failing above 0.98. The finish view
 * closes the screen, and tapping the logo opens LFLivenessDetectShowActivity, passing on the video
 * result string from the launching intent.
 */
package cn.welvarex.liveness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welvarex.liveness.R;

public class NewLFLivenessDetectResultActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detect_result);
        LinearLayout hackLayout = findViewById(R.id.layout_hack);
        TextView hackTextView = findViewById(R.id.hack_result_text);
        ImageView hackImageView = findViewById(R.id.hack_result_image);
        View detectFinish = findViewById(R.id.detect_finish);
        // If the extra is missing, the default Double.MAX_VALUE is not -1 and is above 0.98, so
        // the screen shows the fail result.
        double hackResult=getIntent().getDoubleExtra("key_detect_hack_score",Double.MAX_VALUE);
        // -1 means no hack score was computed, so the hack section is hidden
        if (hackResult==-1.0){
            hackLayout.setVisibility(View.GONE);
        }else {
            hackLayout.setVisibility(View.VISIBLE);
            // The float literal is widened to double, so a score of 0.99 fails and 0.98 passes.
            if (hackResult>0.98f){
                hackImageView.setImageResource(R.drawable.welvarex_result_fail);
                hackTextView.setTextColor(getResources().getColor(R.color.color_orange));
                hackTextView.setText(R.string.result_hack_fail);
            }else {
                hackImageView.setImageResource(R.drawable.welvarex_result_success);
                // Only the fail branch sets a text color, so the success text keeps the layout's
                // color.
                hackTextView.setText(R.string.result_hack_success);
            }
        }
        detectFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewLFLivenessDetectResultActivity.this,LFLivenessDetectShowActivity.class);
                // The value is read again from this screen's own intent at each tap, so it is null
                // if that extra was never supplied.
                intent.putExtra("key_detect_video_result",getIntent().getStringExtra("key_detect_video_result"));
                startActivity(intent);
            }
        });
    }

}
