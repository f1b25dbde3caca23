/*
 * Registers a router target that runs only the base activity's creation; it sets no layout, and
 * its data and listener hooks are empty.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenrator.dcb.common.activity.BaseActivity;

import com.rallaria.router.RouterActivity;

import org.json.JSONException;

@RouterActivity("QueryFund")
public class FundQueryActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() throws JSONException {}
    @Override
    public void setListener() {}

}
