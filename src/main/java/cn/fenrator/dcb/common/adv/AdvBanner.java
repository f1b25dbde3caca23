/*
 * Shows a swipeable ad banner filled with ads fetched from the server for a place code. The
 * constructor reads the place code from the view's tag and calls loadAdsByPlace, which goes
 * through loadAdsByRouter to requestAds. requestAds posts placeId, router and expands as JSON and
 * hands the returned list to showAds. showBannerAds builds the adapter, sets the indicator
 * drawables on API 21 and above, and after layout sets the height from the measured width.
 */
package cn.fenrator.dcb.common.adv;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.adpater.AdvAdapter;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.AdvApi;
import cn.fenrator.dcb.common.model.Adv;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.dcb.common.widget.support.view.AdvBannerLayout;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.utils.DisplayUtils;

public class AdvBanner extends AdvBannerLayout {

    public AdvBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The tag comes from the layout attributes, which the View constructor has already
        // applied; with no tag the place code is null.
        String advPlaceCode = (String) getTag();
        loadAdsByPlace(advPlaceCode);
    }

    public void setAutoScroll(boolean isAutoScroll) {
        setmIsScroll(isAutoScroll);
    }

    public void setShowIndicator(boolean showIndicator) {
        getmIndicatorView().setVisibility(showIndicator ? VISIBLE : GONE);
    }

    public void loadAdsByPlace(String placeId) {
        // An empty router string, not null, is sent when only a place is known.
        loadAdsByRouter(placeId, "");
    }

    public void loadAdsByRouter(String placeId, String router) {
        requestAds(placeId, router, new HashMap<String, String>());
    }

    public void requestAds(String placeId, String router, HashMap<String, String> expands) {
        HashMap map = new HashMap<String, Object>();
        map.put("placeId", placeId);
        map.put("router", router);
        map.put("expands", expands);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(map));

        // The host context must be a SwipeBackActivity, because its $ method runs the request and
        // delivers the list; any other context fails the cast.
        AdvApi hApi = $API.createDcbService(AdvApi.class);
        ((SwipeBackActivity) getContext()).$(hApi.getAdInfo(body), list -> showAds(list), false, false);
    }

    private void showAds(List<Adv> list) {
        showBannerAds(getContext(), list);
    }

    public void showBannerAds(Context context, List<Adv> advList) {
        AdvAdapter adapter = new AdvAdapter(context, R.layout.item_adv, 6);
        adapter.setData(advList);

        if (Build.VERSION.SDK_INT >= 21) setIndicatorDrawable(R.drawable.affairs_indicator_bannered, R.drawable.affairs_indicator_banner);
        updateAd(adapter, false);

        // Posted so the height is computed after layout, once the view has a measured width.
        post(() -> adjustBannerHeight(context));
    }

    private void adjustBannerHeight(Context context) {
        // Height is one third of the width plus DisplayUtils.dip2px(context, 0). For example, 1080 px wide gives
        // 360 px plus that value.
        getLayoutParams().height = getMeasuredWidth() / 3 + DisplayUtils.dip2px(context, 0);
        // Needed so the changed height is applied in the next layout pass.
        requestLayout();
    }
}
