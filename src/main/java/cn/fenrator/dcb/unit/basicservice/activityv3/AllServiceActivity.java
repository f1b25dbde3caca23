/*
 * Shows every service grouped by category, plus a recent-services section. onCreate inflates the
 * layout, wires the back, search and retry buttons, then loadServices requests a ConfigBean for
 * the district code kept in shared preferences. A success hides the network error tips, stores the
 * config and hands it to renderServices; a failure shows the tips, and the retry button repeats
 * the request. Groups of type 21 become a horizontal tab bar over a column of grids, with
 * scrolling and tab selection kept in step; type 20 becomes a grid near the top.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.adpater.HomeRecommendAdapter;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.ApplicationApi;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.utils.RecentServiceUtil;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.utils.ScreenUtils;
import cn.fenrator.dcb.common.vo.ConfigBean;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.widget.GridListView;
import cn.fenrator.dcb.common.widget.HorizontalScrollViewEx;
import cn.fenrator.dcb.unit.basicservice.view.CustomScrollView;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.StringUtils;

import com.rallaria.router.RouterActivity;

import java.util.ArrayList;
import java.util.List;

@RouterActivity("dcb://moreApps")
public class AllServiceActivity extends NavBaseActivity {

    CustomScrollView scrollView;
    GridListView historyGrid;
    HomeRecommendAdapter serviceAdapter;

    public TextView history_service;
    /**
     * Starts as an empty ConfigBean and is replaced after each successful load.
     */
    ConfigBean config = new ConfigBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_govservice);
        // Listeners are bound before the first request so retry already works if that request
        // fails.
        bindListeners();


        scrollView = (CustomScrollView) $(R.id.home_scroll_view);


        history_service = (TextView) $(R.id.history_service);


        loadServices();

    }

    private void bindListeners() {
        $(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        $(R.id.more_service_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity("dcb://searchApps");
            }
        });


        $(R.id.btnRetry).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                loadServices();
            }
        });

    }

    private void loadServices() {

        // The district code saved in preferences selects which services the server returns; an
        // empty one is sent as an empty string.
        String districtCodeStr = $SP.$("districtCodeStr").getValue();
        if (StringUtils.isEmpty(districtCodeStr)) {
            districtCodeStr = "";
        }

        $($API.$(ApplicationApi.class).all(districtCodeStr), new ResultCallback<ConfigBean>() {
            @Override
            public void onError(ConfigBean result) {
                onConfigFailed(result);
            }

            @Override
            public void onSuccess(ConfigBean result) {
                onConfigLoaded(result);
            }

            // The parameter shadows the field, so the outer instance is named explicitly to store
            // it.
            public void onConfigLoaded(ConfigBean config) {
                $(R.id.network_error_tips).setVisibility(View.GONE);
                AllServiceActivity.this.config = config;
                renderServices(config);
            }

            public void onConfigFailed(ConfigBean config) {
                $(R.id.network_error_tips).setVisibility(View.VISIBLE);
            }
        }, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only refreshes when an adapter exists; onResume also runs right after onCreate, before
        // any data has arrived.
        if (null != serviceAdapter) {
            serviceAdapter.clear();
            serviceAdapter.addItems(RecentServiceUtil.getRecentService().getDataList());
            serviceAdapter.notifyDataSetChanged();
            // An empty recent list hides the grid instead of showing an empty section.
            if (serviceAdapter.isEmpty()) {
                historyGrid.setVisibility(View.GONE);
            } else {
                historyGrid.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds both containers from the config; they are emptied first so a retry that succeeds
     * again does not stack duplicate sections.
     */
    private void renderServices(ConfigBean config) {
        ((LinearLayout) $(R.id.cs)).removeAllViews();

        LinearLayout csTop = (LinearLayout) $(R.id.csTop);
        csTop.removeAllViews();

        List<ServiceBean> services = new ArrayList<>();
        // The recent group is placed first, then basic and dynamic groups in server order; views
        // are appended in this order.
        services.add(RecentServiceUtil.getRecentService());
        services.addAll(config.getBasicInfo());
        services.addAll(config.getDynamicInfo());
        for (final ServiceBean serviceBean : services) {
            // Type 21 builds the tabbed catalogue and type 20 the recent grid; groups of any other
            // type are skipped.
            if (serviceBean.getType() == 21) {
                LinearLayout cs = (LinearLayout) $(R.id.cs);
                // Inflated without a parent, so its size and margin come from itemParams at
                // addView.
                RadioGroup item = (RadioGroup) getLayoutInflater().inflate(R.layout.item_all_rg, null);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 16 dp is converted to pixels; on a screen of density 2 this is 32 px.
                itemParams.topMargin = rxgalleryfinal.utils.DisplayUtils.dip2px(context, 16);
                // The tabs sit in a horizontal scroller so a long row can be swiped sideways.
                final HorizontalScrollViewEx horizontalScrollViewEx = new HorizontalScrollViewEx(context);
                horizontalScrollViewEx.setHorizontalScrollBarEnabled(false);
                horizontalScrollViewEx.addView(item);
                csTop.addView(horizontalScrollViewEx, itemParams);


                final RadioGroup radioGroup = item;
                radioGroup.removeAllViews();
                for (ServiceBean bean : serviceBean.getDataList()) {
                    final RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.item_all_rb, null);
                    radioButton.setText(bean.getTitle());
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tab's tag holds its grid, so a tap scrolls the page to that
                            // grid's top.
                            int top = ((View) radioButton.getTag()).getTop();
                            scrollView.scrollTo(0, top);
                        }
                    });
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = rxgalleryfinal.utils.DisplayUtils.dip2px(context, 16);
                    radioGroup.addView(radioButton, layoutParams);
                    GridListView gv = new GridListView(context);
                    // Tagging the tab with its grid is what lets the click and scroll handlers map
                    // between the two.
                    radioButton.setTag(gv);
                    gv.bind(bean, R.layout.home_item_recommend, 4);
                    gv.lineView.setVisibility(View.VISIBLE);
                    gv.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    // Drops the name's vertical margins and uses 16 dp top padding instead, the
                    // same styling as the recent grid.
                    gv.moreContainer.setPadding(0, rxgalleryfinal.utils.DisplayUtils.dip2px(context, 16), 0, 0);
                    ((LinearLayout.LayoutParams) gv.nameView.getLayoutParams()).topMargin = 0;
                    ((LinearLayout.LayoutParams) gv.nameView.getLayoutParams()).bottomMargin = 0;
                    gv.setBackgroundResource(R.drawable.shape_round23_white);
                    cs.addView(gv);

                }

                // Check the tab whose section is at the scroll position and center it in the tab bar
                scrollView.setCallbacks(new CustomScrollView.ScrollListener() {
                    @Override
                    public void onScroll(int l, int t, int oldl, int oldt) {
                        // t is the new vertical scroll offset; the first section with top <= t <
                        // bottom gets its tab checked. For example, sections spanning 0–400 and
                        // 400–900 with t = 450 check the second tab; a tab whose left is 900 on a
                        // 1080 px wide screen scrolls the bar to 360.
                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
                            View view = (View) childAt.getTag();
                            if (t >= view.getTop() && t < view.getBottom()) {
                                childAt.setChecked(true);
                                horizontalScrollViewEx.scrollTo(childAt.getLeft() - ScreenUtils.getScreenWidth(context) / 2, 0);
                                break;
                            }
                        }
                    }
                });
                // Simulating a tap on the first tab checks it and runs its click listener,
                // scrolling to the first section.
                if (radioGroup.getChildCount() > 0) {
                    radioGroup.getChildAt(0).performClick();
                }
            } else if (serviceBean.getType() == 20) {
                history_service.setText("");
                // A new grid is made on each render and stored in historyGrid, which onResume
                // later shows or hides.
                historyGrid = new GridListView(context);
                if (serviceBean.getDataList().isEmpty()) {
                    historyGrid.setVisibility(View.GONE);
                } else {
                    historyGrid.setVisibility(View.VISIBLE);
                }
                historyGrid.bind(serviceBean, R.layout.home_item_recommend, 4);

                historyGrid.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                historyGrid.lineView.setVisibility(View.VISIBLE);
                historyGrid.moreContainer.setPadding(0, rxgalleryfinal.utils.DisplayUtils.dip2px(context, 16), 0, 0);
                ((LinearLayout.LayoutParams) historyGrid.nameView.getLayoutParams()).topMargin = 0;
                ((LinearLayout.LayoutParams) historyGrid.nameView.getLayoutParams()).bottomMargin = 0;
                // The label and grid are appended to csTop in list order, so their place relative
                // to the tab bar follows the group's place in services.
                csTop.addView(history_service);
                csTop.addView(historyGrid);
            }
        }
    }
}
