/*
 * Shows message notices in a list: onCreate inflates the layout, then initNavWidgets binds the
 * ListView before initData sets a MessageNoticeAdapter on it, an order the unset field requires.
 * setListener adds nothing.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.usercenter.adapter.MessageNoticeAdapter;
import cn.fenrator.useraccount.R;

public class MessageNoticeActivity extends NavBaseActivity {

    ListView messageListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notice);
        initNavWidgets();
        initData();
        setListener();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        messageListView.setAdapter(new MessageNoticeAdapter(this));
    }

    @Override
    public void initNavWidgets() {
        messageListView = (ListView) findViewById(R.id.lsListMessage);
    }
}
