/*
 * Shows every service section of the smart-life page as stacked grids. onCreate sets the layout,
 * wires the back and retry controls, then requests the list, and retry sends the same request
 * again. The request callback either reveals the network error tips, or hides them and hands the
 * response to showServices. showServices rebuilds the root container from scratch in the order
 * given by the response's sort index.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.ApplicationApi;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.vo.LifeMoreAppsBean;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.widget.GridListView;

import com.rallaria.router.RouterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 尊享智慧生活所有业务
 */
@RouterActivity("dcb://lifeMore")
public class LifeAllServiceActivity extends NavBaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_more_apps);

        setClickListeners();
        loadLifeMoreApps();
    }

    private void setClickListeners() {
        $(R.id.life_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each onSingleClick re-runs the whole load. showServices clears the old sections first,
        // so a retry never stacks duplicates.
        $(R.id.btnRetry).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                loadLifeMoreApps();
            }
        });
    }

    private void loadLifeMoreApps() {
        // The callback is the only place the error tips change: an error makes them visible and a
        // success hides them before drawing, so a later successful retry clears an earlier error.
        $($API.$(ApplicationApi.class).lifeMoreApps(), new ResultCallback<LifeMoreAppsBean>() {

            @Override
            public void onError(LifeMoreAppsBean errorMsg) {
                showError(errorMsg);
            }

            @Override
            public void onSuccess(LifeMoreAppsBean responseMsg) {
                showSuccess(responseMsg);
            }

            public void showSuccess(LifeMoreAppsBean response) {
                $(R.id.network_error_tips).setVisibility(View.GONE);
                showServices(response);
            }

            public void showError(LifeMoreAppsBean response) {
                $(R.id.network_error_tips).setVisibility(View.VISIBLE);
            }
        },true);
    }

    private void showServices(LifeMoreAppsBean response) {
        LinearLayout llRoot = (LinearLayout) $(R.id.lifeCs);
        // Clearing first makes repeated loads replace the sections; without it each retry would
        // append another full set.
        llRoot.removeAllViews();
        List<ServiceBean> data = new ArrayList<>();
        Log.d("","" + response.getSortIndex().size());
        // sortIndex decides both which sections appear and their order: for ["bankService",
        // "lifeService"] the bank section is added first, then the life section. Keys other than
        // the five matched here are ignored, and a key listed twice yields two identical sections.
        for (int i = 0; i < response.getSortIndex().size(); i++) {
            if (response.getSortIndex().get(i).equals("lifeService")) {
                // Each matched key copies that block's title and item list into a fresh
                // ServiceBean, the common shape GridListView binds.
                ServiceBean sb = new ServiceBean();
                sb.setTypeTitle(response.getLifeService().getTitle());
                sb.setDataList(response.getLifeService().getDataList());
                data.add(sb);
            } else if (response.getSortIndex().get(i).equals("visitService")) {
                ServiceBean sb = new ServiceBean();
                sb.setTypeTitle(response.getVisitService().getTitle());
                sb.setDataList(response.getVisitService().getDataList());
                data.add(sb);
            } else if (response.getSortIndex().get(i).equals("travelService")) {
                ServiceBean sb = new ServiceBean();
                sb.setTypeTitle(response.getTravelService().getTitle());
                sb.setDataList(response.getTravelService().getDataList());
                data.add(sb);
            } else if (response.getSortIndex().get(i).equals("shopService")) {
                ServiceBean sb = new ServiceBean();
                sb.setTypeTitle(response.getShopService().getTitle());
                sb.setDataList(response.getShopService().getDataList());
                data.add(sb);
            } else if (response.getSortIndex().get(i).equals("bankService")) {
                ServiceBean sb = new ServiceBean();
                sb.setTypeTitle(response.getBankService().getTitle());
                sb.setDataList(response.getBankService().getDataList());
                data.add(sb);
            }
        }

        for (ServiceBean serviceBean : data) {
            Log.d("","");
            // One GridListView is created per section and added in data order, so the on-screen
            // order matches sortIndex.
            GridListView gridListView = new GridListView(mContext);
            gridListView.bind(serviceBean, R.layout.home_item_recommend, 4);
            gridListView.lineView.setVisibility(View.VISIBLE);
            gridListView.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            // dip2px converts the 8 dp top padding to pixels for the current screen density, since
            // setPadding takes pixels.
            gridListView.moreContainer.setPadding(0, rxgalleryfinal.utils.DisplayUtils.dip2px(mContext, 8.0f), 0, 0);
            ((LinearLayout.LayoutParams) gridListView.nameView.getLayoutParams()).topMargin = 0;
            ((LinearLayout.LayoutParams) gridListView.nameView.getLayoutParams()).bottomMargin = -6;
            llRoot.addView(gridListView);
        }
    }
}
