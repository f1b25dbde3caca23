/*
 * Displays a title and a tip message taken from the title_name and message_tips route fields and
 * does nothing else; both fields default to empty strings.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;

import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

/**
 * 描述：服务未开放页面
 */
@RouterActivity("dcb://serviceNotOpen")
public class GovServiceNotOpenActivity extends NavBaseActivity {
    /**
     * Route keys matching the two router fields, for callers that build this page's route.
     */
    public static final String TITLE_NAME ="title_name";
    public static final String MESSAGE_TIPS ="message_tips";
    @RouterField("title_name")
    private String titleName = "";
    @RouterField("message_tips")
    private String messageTips = "";
    private TextView titleView;
    private TextView messageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_service_not_open);
        titleView = (TextView) $(R.id.title_name);
        messageView = (TextView) $(R.id.message_tips);
        titleView.setText(titleName);
        messageView.setText(messageTips);

    }
}
