/*
 * Shows a tip screen whose only action is a submit button that closes it. onCreate sets the layout
 * and then wires the button; the data and listener hooks from BaseActivity are left empty.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;

import com.rallaria.router.RouterActivity;

@RouterActivity("dcb://AiManagerTip")
public class AiTipManagerActivity extends BaseActivity {

    Button  submitButton;

    private void initViewsAndListeners() {
        findViews();
        setSubmitListener();
    }

    private void findViews() {
        submitButton = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_tip);
        initViewsAndListeners();
    }

    private void setSubmitListener() {
        // The listener goes on the view found again by id, which is the same button kept in
        // submitButton.
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });
    }

    /**
     * Submitting only finishes the activity; nothing is saved or sent.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
    }


}
