/*
 * Fills one recommended-service cell with its name and icon. Tapping the icon saves a value under
 * "enterTime" with $SP and then routes to the entry's Android target URL.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.vo3.RecommendServiceResp;
import cn.fenrator.thirdparty.db.$SP;
import com.rallaria.router.Router;

import java.util.List;

/**
 * 推荐服务Adapter
 *
 */

public class TipMoreServiceAdapterV3 extends BaseViewHolderAdapter<RecommendServiceResp.DataBean.RecommendServiceListBean> {

    public TipMoreServiceAdapterV3(Context context, int resource, List<RecommendServiceResp.DataBean.RecommendServiceListBean> datas) {
        super(context, resource, datas);
    }

    @Override
    protected void convert(AdapterViewHolder holder, final RecommendServiceResp.DataBean.RecommendServiceListBean info) {

        //设置功能名字和图标
        holder.setText(R.id.tvBusinessName, info.getName());

        holder.loadImage(R.id.ivBusinessIcon, info.getIcon());

        //绑定icon点击监听事件
        holder.setOnClickListener(R.id.ivBusinessIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new $SP("enterTime", "false").save();
                // The context is cast to Activity, so this adapter must be built with an Activity
                // context or the click throws a ClassCastException.
                Router.startActivity((Activity) context, info.getAndroidTargetUrl());
            }
        });

    }
}
