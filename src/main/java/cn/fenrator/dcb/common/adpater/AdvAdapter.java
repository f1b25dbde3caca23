/*
 * Fills an auto-cycling banner pager with ads. Each page inflates the layout given at construction
 * and loads the ad image with rounded corners. A tap opens the ad's Android route through the
 * router and reports the click to the server. The click report casts the context to
 * `SwipeBackActivity`, so the adapter must be built with one.
 */
package cn.fenrator.dcb.common.adpater;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.AdvApi;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.model.Adv;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class AdvAdapter extends BaseCirclePagerAdapter<Adv, ViewFinder> {

    private int layoutId = 0;
    /**
     * Corner radius in dp, converted to pixels when the image is loaded.
     */
    private int imageRadius = 0;

    public AdvAdapter(Context context, int layoutId, int imageRadius) {
        super(context);
        this.layoutId = layoutId;
        this.imageRadius = imageRadius;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position, Adv item) {
        final Adv adv = item;
        View view = getInflater().inflate(layoutId, null);

        $Image.$f((RecyclingImageView) view.findViewById(R.id.imageView), adv.getImageUrl(), rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), imageRadius));

        view.findViewById(R.id.imageView).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Navigation happens before the click report, and the report's response is
                // ignored, so a failed report does not affect navigation.
                com.rallaria.router.Router.startActivity(getContext(), adv.getAndroidUrl());

                // 通知后台已点击广告
                HashMap<String, Object> params = new HashMap<>();
                params.put("placeId", adv.getPlaceId());
                params.put("adPlanId", adv.getId());

                // Both ids are sent as a JSON object, for example {"placeId":3,"adPlanId":17}.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
                ((SwipeBackActivity) getContext()).$($API.createDcbService(AdvApi.class).adClick(requestBody), response -> {
                });
            }
        });

        // The view itself is returned as the page key, which matches the base class's
        // `isViewFromObject` equality check.
        container.addView(view);
        return view;
    }

}
