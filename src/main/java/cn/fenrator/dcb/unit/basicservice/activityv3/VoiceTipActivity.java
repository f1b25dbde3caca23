/*
 * Shows a static voice-tip screen whose only action is the back button, which closes it.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;

import com.rallaria.router.RouterActivity;

import org.json.JSONException;

@RouterActivity("dcb://voiceTip")
public class VoiceTipActivity extends BaseActivity {

    ImageView backButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_tip);
        setupViews();
    }

    private void setupViews() {
        bindViews();
        setBackClickListener();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.btnBack);
    }

    private void setBackClickListener() {
        // Looks up btnBack again instead of using backButton; both refer to the same view, and a
        // click calls onViewClicked.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });
    }

    /**
     * initData and setListener are overridden with empty bodies, so the screen loads no data and
     * adds no other listeners.
     */
    @Override
    public void initData() throws JSONException {
    }

    @Override
    public void setListener() {

    }

    /**
     * Closes this activity and returns to the screen that opened it.
     */
    public void onViewClicked() {
        finish();
    }
}
