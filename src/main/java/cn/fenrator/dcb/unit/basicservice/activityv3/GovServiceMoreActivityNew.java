/*
 * Shows one service group's detail page. loadDetail posts the groupType and districtCode router
 * values plus the current coordinates to fetchMoreServices. A successful non-null reply is stored
 * in groupDetail, and renderDetail draws it as a group name, a two-column item grid and an
 * optional guide list. The loading view is shown at start and on retry and is hidden by every
 * outcome; errors and failures show the error tip instead. groupDetail is shared with the "more"
 * link, which opens the group's guide route with title_name appended and does nothing until a load
 * has succeeded.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.manager.LocationManager;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.GroupDetailServiceBean;
import cn.fenrator.dcb.common.widget.AllPeopleUseLoadingView;
import cn.fenrator.dcb.common.widget.FixHeightRecyclerView;
import cn.fenrator.dcb.common.widget.FixedHeightListView;
import cn.fenrator.dcb.common.widget.SpaceItemDecoration;
import cn.fenrator.dcb.unit.basicservice.adapter.GovServiceRecyclerDetailAdapter;
import cn.fenrator.dcb.unit.basicservice.adapter.GroupNewsAdapter;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.view.CustomScrollView;
import cn.fenrator.thirdparty.db.$SP;

import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@RouterActivity("dcb://moreGroupDetail")
public class GovServiceMoreActivityNew extends NavBaseActivity {
    /**
     * Route key for groupType, exposed for callers that build this page's route.
     */
    public static final String GROUP_TYPE ="groupType";
    /**
     * Both router fields default to empty strings, which are then sent unchanged in the request
     * body.
     */
    @RouterField(GROUP_TYPE)
    String groupType = "";
    @RouterField("districtCode")
    String districtCode = "";
    private CustomScrollView scrollView;
    private TextView groupNameView;
    private FixHeightRecyclerView itemListView;
    private GovServiceRecyclerDetailAdapter itemAdapter;
    private TextView newsMoreView;
    private FixedHeightListView newsListView;
    private GroupNewsAdapter newsAdapter;
    private RelativeLayout newsView;
    private RelativeLayout errorTipsView;
    private AllPeopleUseLoadingView loadingView;
    /**
     * Last successful reply. It is null until the first load succeeds and is read by renderDetail
     * and by the news "more" click.
     */
    private GroupDetailServiceBean groupDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_service_more_new);
        initViews();
        initData();
    }


    private void bindNewsClick() {
        newsMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide route comes from the loaded reply, with the group name added as the
                // title_name parameter.
                if (groupDetail != null) {
                    String url = URLUtils.appendParam(groupDetail.getGetAndroidGuideMoreList(), "title_name", groupDetail.getGroupName());
                    com.rallaria.router.Router.startActivity(GovServiceMoreActivityNew.this, url);
                }
            }
        });
    }


    private void initViews() {
        groupNameView = (TextView) findViewById(R.id.group_name);
        newsMoreView = (TextView) findViewById(R.id.group_news_more);

        scrollView = (CustomScrollView) $(R.id.scroller_view);

        loadingView = (AllPeopleUseLoadingView) $(R.id.loading);
        itemListView = (FixHeightRecyclerView) $(R.id.group_item_list_view);
        newsView = (RelativeLayout) $(R.id.group_news_view);
        errorTipsView = (RelativeLayout) $(R.id.network_error_tips);

        newsListView = (FixedHeightListView) findViewById(R.id.group_news_items);

        // Keeping focus out of the children stops a list from taking focus and scrolling the view
        // away from the top.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        loadingView.setVisibility(View.VISIBLE);
        // Retry hides the error tip, reloads, and shows the loading view until the new result
        // arrives.
        $(R.id.btnRetry).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                errorTipsView.setVisibility(View.GONE);
                loadDetail();
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void initData() {
        loadDetail();
        bindNewsClick();
    }

    private void loadDetail() {
        JSONObject json = new JSONObject();
        // Coordinates come from the shared LocationManager.locationResp and are turned into
        // strings with String.valueOf; they go into the body as lng and lat.
        $SP lat = new $SP("latitude", String.valueOf(LocationManager.locationResp.getLatitude()));
        $SP lon = new $SP("longitude", String.valueOf(LocationManager.locationResp.getLontitude()));
        try {
            json.put("groupType", groupType);
            json.put("districtCode", districtCode);
            json.put("lng", lon.getValue());
            json.put("lat", lat.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object is sent as the request body, declared as UTF-8 JSON.
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        $($API.createDcbService(GovServiceApi.class).fetchMoreServices(body), new
                ResultCallback<GroupDetailServiceBean>() {
                    // Error replies and failures take the same path: the error tip is shown,
                    // loading is hidden, and groupDetail and any earlier content are kept.
                    @Override
                    public void onError(final GroupDetailServiceBean resp) {
                        showError(resp);

                    }

                    @Override
                    public void onSuccess(final GroupDetailServiceBean resp) {
                        showDetail(resp);
                    }

                    public void showDetail(final GroupDetailServiceBean resp) {
                        // Only a non-null body hides the loading view and replaces groupDetail. A
                        // null body shows the error tip instead.
                        if (resp != null) {
                            loadingView.setVisibility(View.GONE);
                            groupDetail = resp;
                            renderDetail();
                            errorTipsView.setVisibility(View.GONE);
                        } else {
                            showError(resp);
                        }
                    }

                    // The reply is ignored; only the two views change.
                    public void showError(final GroupDetailServiceBean resp) {
                        errorTipsView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure() {
                        errorTipsView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);

                    }
                }
        );

    }

    private void renderDetail() {
        groupNameView.setText(groupDetail.getGroupName());
        // Each render builds a new adapter from the reply's items and lays the grid out in two
        // columns.
        itemAdapter = new GovServiceRecyclerDetailAdapter(groupDetail.getGroupItems(), this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        itemListView.addItemDecoration(new SpaceItemDecoration(5, 10));
        itemListView.setLayoutManager(manager);
        itemListView.setAdapter(itemAdapter);
        itemListView.setVisibility(View.VISIBLE);
        // The guide section is shown only when the reply carries a guide list; a null list hides
        // just the list view.
        if (groupDetail.getGuideLsit() != null) {
            newsView.setVisibility(View.VISIBLE);
            newsListView.setVisibility(View.VISIBLE);
            newsAdapter = new GroupNewsAdapter(groupDetail.getGuideLsit(), this);
            newsListView.setAdapter(newsAdapter);
        } else {
            newsListView.setVisibility(View.GONE);
        }
        // Returns to the top after the new content has changed the page height.
        scrollView.scrollTo(0, 0);
    }

}
