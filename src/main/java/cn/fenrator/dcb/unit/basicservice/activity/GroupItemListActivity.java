/*
 * Shows a grid of the services that ConfigDataManager holds under this activity's route URI. The
 * page title comes from the parentUriName router parameter. onCreate finds the title view, then
 * initNavWidgets finds the grid and nav controls, then initData fills the grid, then setListener
 * wires item clicks. Tapping an item checks its open status and then routes to the item's own URI.
 * parentUriName is set to the item's name, so the next page can use it as its title.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.BusinessResp;
import cn.fenrator.dcb.unit.basicservice.adapter.BusinessServiceAdapter;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;

import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.util.List;

/****
 * @title GroupItemListActivity
 * @packatge cn.fenrator.dcb.unit.basicservice.activity
 * @description 点击生活缴费，进入生活缴费列表页面
 */
@RouterActivity({GroupItemListActivity.URI})
public class GroupItemListActivity extends NavBaseActivity {

    // This value both registers the route and serves as the key passed to findNodesByUri to load
    // the grid's services.
    public static final String URI = "dcb://recharge/groups";

    //保存路由传过来的parentUriName值
    @RouterField("parentUriName")
    private String parentUriName = "";

    private Button testButton;

    private GridView gridView;

    TextView titleView;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvNavTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_item_list);
        initViews();
        // initNavWidgets assigns gridView, so it must run before initData and setListener, which
        // both use it.
        initNavWidgets();
        initData();
        setListener();
    }

    @Override
    public void initData() {

        // titleView and navTitleView come from the same tvNavTitle id. Because initNavWidgets runs
        // first, this overwrites "生活缴费" with parentUriName. An empty parameter therefore leaves a
        // blank title.
        titleView.setText(parentUriName);

        //加载数据
        List<BusinessResp.DataBean.ServicesBean> services = ConfigDataManager.getInstance().findNodesByUri(URI);

        BusinessServiceAdapter adapter = new BusinessServiceAdapter(this, R.layout.grid_view_item_tv, services);
        gridView.setAdapter(adapter);
    }

    /***
     * @description 监听函数
     */
    @Override
    public void setListener() {

        //GridView 的 Item 点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from the adapter attached to the grid, so position maps straight
                // into the services list.
                BusinessServiceAdapter adapter = (BusinessServiceAdapter) parent.getAdapter();
                BusinessResp.DataBean.ServicesBean service = adapter.getItem(position);

                // A null open status counts as open; only an explicit closed flag blocks
                // navigation and shows its message.
                if (service.getOpenStatus() != null && !service.getOpenStatus().isIsOpen()) {
                    Toast.makeText(GroupItemListActivity.this, service.getOpenStatus().getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Appends the tapped service's name as parentUriName, which the target page,
                // including this activity when the URI points back here, shows as its title.
                String uri =URLUtils.appendParam(service.getUri(), "parentUriName", service.getName());

                com.rallaria.router.Router.startActivity(GroupItemListActivity.this,uri );

            }
        });

    }

    @Override
    public void initNavWidgets() {
        //初始化导航栏中控件
        gridView = (GridView) findViewById(R.id.paymentBasicTypeGridView);


        // 标题栏
        navTitleView = (TextView) findViewById(R.id.tvNavTitle);
        navBackButton = (ImageButton) findViewById(R.id.ibLeft);
        navBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GroupItemListActivity.this.finish();
            }
        });

        testButton = (Button) findViewById(R.id.btn_test);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.rallaria.router.Router.startActivity(GroupItemListActivity.this, "dcb://tvDiscountCombo");
            }
        });

        // This text is replaced later by initData, because initData writes to the same title view.
        navTitleView.setText("生活缴费");
    }
}
