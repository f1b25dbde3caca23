package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.useraccount.R;

import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

/**
 * 反馈成功页面
 */
@RouterActivity("dcb://feedbackSuccess")
public class FeedbackSuccessActivity extends NavBaseActivity {

    TextView navTitle;
    TextView titleText;

    /**
     * Starts as an empty string; only a null value makes onCreate set the nav title instead of the
     * title text.
     */
    @RouterField("resource")
    private String resource = "";

    private void bindViews() {
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        titleText = (TextView) findViewById(R.id.titleTxt);
    }

    @Override
    /**
     * 绑定布局
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_success);
        bindViews();
        OnClick(R.id.ibLeft,R.id.btnClose);
        if (resource != null) {
            titleText.setText(resource);
            titleText.setText(resource);
        } else {
            navTitle.setText("意见反馈");
        }
    }

    @Override
    /**
     * 默认点击事件
     */
    public void onClick(View view) {
        // Both registered buttons, back and close, end up here and simply close the screen.
        finish();
    }

    @Override
    /**
     * 初始化数据
     */
    public void initData() {

    }

    @Override
    /**
     * 初始化Nav组件
     */
    public void initNavWidgets() {

    }

    @Override
    /**
     * 设置监听器
     */
    public void setListener() {

    }
}
