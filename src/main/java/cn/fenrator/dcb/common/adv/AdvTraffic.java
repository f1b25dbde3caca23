/*
 * A banner of traffic ads that loads itself. The constructor reads the place code from the view's
 * tag and posts it as JSON. The callback passes the ad list to showTrafficAds, which makes the
 * view visible, fills the adapter, and after layout sets the height from the measured width.
 */
package cn.fenrator.dcb.common.adv;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.adpater.AdvAdapter;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.AdvApi;
import cn.fenrator.dcb.common.model.Adv;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.dcb.common.widget.support.view.AdvBannerLayout;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AdvTraffic extends AdvBannerLayout {

    public AdvTraffic(Context context, AttributeSet attrs) {
        super(context, attrs);
        // INVISIBLE keeps the view's layout space while nothing is shown, until showTrafficAds
        // runs.
        setVisibility(INVISIBLE);

        String advPlaceCode = (String) getTag();

        // The child with this id must exist once the superclass constructor returns.
        View v = findViewById(R.id.ad_image_viewpager);
        v.setBackgroundResource(R.color.transparent);

        HashMap map = new HashMap<String, Object>();
        map.put("placeId", advPlaceCode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(map));
        ((SwipeBackActivity) context).$($API.createDcbService(AdvApi.class).getAdInfo(body), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                showAds((List<Adv>) result);
            }

            public void showAds(List<Adv> advList) {
                AdvTraffic.this.showTrafficAds(context, advList);
            }
        }, false, false);
    }

    public void showTrafficAds(Context context, List<Adv> advList) {
        setVisibility(VISIBLE);
        AdvAdapter adapter = new AdvAdapter(context, R.layout.item_traffic_adv, 0);
        adapter.setData(advList);

        if (Build.VERSION.SDK_INT >= 21) setIndicatorDrawable(R.drawable.affairs_indicator_bannered, R.drawable.affairs_indicator_banner);
        updateAd(adapter, false);

        post(() -> initViews());
    }

    private void initViews() {
        // The division is floating-point and then truncated: a width of 1080 px gives 1080 / 2.679
        // = 403.1, plus 20 = 423.1, so the height is 423 px.
        getLayoutParams().height = (int) (getMeasuredWidth() / 2.679 + 20);
        requestLayout();
    }
}
