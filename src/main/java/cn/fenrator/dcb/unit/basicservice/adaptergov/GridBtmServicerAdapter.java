/*
 * Fills a home-screen bottom grid of service entries and shows each name in dark text when the
 * service is open and light grey when it is not. A tap is dropped if ClickThrottle reports a fast
 * click. Otherwise an open service opens its target URL, and a closed one opens the not-open page
 * with the service name and its opening-status description as parameters.
 */
package cn.fenrator.dcb.unit.basicservice.adaptergov;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.StatusIconBean;
import cn.fenrator.dcb.unit.basicservice.adapter.BaseAdapter;
import cn.fenrator.dcb.unit.basicservice.adapter.BaseViewHolder;

import java.util.List;

/**
 * -- 主要是home中底部itembar
 */
public class GridBtmServicerAdapter extends BaseAdapter<StatusIconBean> {

    public GridBtmServicerAdapter(Context context, List<StatusIconBean> list) {
        super(list, context);
    }

    @Override
    public void onBindView(StatusIconBean item, BaseViewHolder holder, int position) {
        final StatusIconBean statusIconBean =item;
        TextView tv=(TextView) holder.getView(R.id.serviceName);
        View rlContent=(View) holder.getView(R.id.rlContent);
        tv.setText(item.getName());
        // Both colours are fully opaque ARGB values: dark grey for open services and light grey
        // for closed ones.
        tv.setTextColor(item.isOpen() ?   0xFF222222 : 0xFFCECECE );
        rlContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Drops repeated taps so one gesture cannot start the same page twice.
                if(ClickThrottle.isFastClick()){
                    return;
                }
                if (statusIconBean.isOpen()) {//已开通
                    com.rallaria.router.Router.startActivity(getContext(), statusIconBean.getTargetUrl());
                } else {//未开通
                    // title_name carries the service name and message_tips the opening-status text
                    // for the notice page.
                    String url = URLUtils.appendParam(URLUtils.appendParam("dcb://serviceNotOpen", "title_name", statusIconBean.getName()), "message_tips", statusIconBean.getOpeningStatusDesc());
                    com.rallaria.router.Router.startActivity(getContext(), url);
                }
            }
        });
    }

    @Override
    public int getLayoutID(int position) {
        return R.layout.grid_home_botoom_item;
    }

    @Override
    public boolean clickable() {
        return false;
    }
}
