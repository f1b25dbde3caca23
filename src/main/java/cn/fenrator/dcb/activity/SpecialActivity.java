package cn.fenrator.dcb.activity;

import android.os.Bundle;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.widget.GridListView;

import com.rallaria.router.RouterActivity;

/**
 * All the unit services of one Affairs block; AffairsFragment hands them over in {@link #data}.
 */
@RouterActivity("SpecialActivity")
public class SpecialActivity extends BaseActivity {

    public static ServiceBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridListView listView = new GridListView(this);
        if (data != null) {
            listView.bind(data, R.layout.item_common_special, 1);
        }
        setContentView(listView);
    }
}
