/*
 * Binds one recommended-service row: a rounded icon, and a title and subtitle that switch to a
 * larger white style for the "今日热点" item. It also sets optional image captions, separator lines
 * chosen by position, a service count, date, dot and button. The button routes to the item's
 * buttonUrl. A throttled row click either shows the item's tip dialog or routes to its url,
 * records the item as a recent service, and shows the top SwipeBackActivity's loading dialog for
 * 500 ms.
 */
package cn.fenrator.dcb.common.adpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.manager.ActivityStack;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.RecentServiceUtil;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.dcb.common.widget.LoadingDialog2;
import cn.fenrator.thirdparty.manager.$Image;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class HomeRecommendAdapter extends BaseViewHolderAdapter<ServiceBean> {

    /**
     * Given in dp and converted to pixels each time a row is bound.
     */
    public int cornerRadius = 8;

    public HomeRecommendAdapter(Context context, int layoutId, @Nullable List<ServiceBean> data) {
        super(context, layoutId, data);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void bindViewHolder(AdapterViewHolder holder, ServiceBean item) {
        // The layout's icon view must be a RecyclingImageView, because findView's unchecked cast
        // fails otherwise.
        $Image.$f((RecyclingImageView) holder.findView(R.id.icon), item.getImgUrl(),
                com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(cornerRadius));
        //今日热点特殊化
        if ("今日热点".equals(item.getTitle())) {
            holder.setTextSize(R.id.name, 18);
            holder.setText(R.id.name, item.getTitle());
            holder.setTextColor(R.id.name, Color.parseColor("#FFFFFF"));
            holder.setTextSize(R.id.desc, 16);
            holder.setText(R.id.desc, item.getSubTitle());
            holder.setTextColor(R.id.desc, Color.parseColor("#FFFFFF"));
        } else {//其他用普通字号和颜色，回收的热点行也复原
            holder.setTextSize(R.id.name, 14);
            holder.setText(R.id.name, item.getTitle());
            holder.setTextColor(R.id.name, Color.parseColor("#333333"));
            holder.setTextSize(R.id.desc, 12);
            holder.setText(R.id.desc, item.getSubTitle());
            holder.setTextColor(R.id.desc, Color.parseColor("#999999"));
        }
        holder.setText(R.id.imgTitle, item.getImgTitle());
        holder.setVisible(R.id.imgTitle, !StringValidator.isEmpty(item.getImgTitle()));
        holder.setText(R.id.imgSubTitle, item.getImgSubTitle());
        holder.setVisible(R.id.imgSubTitle, !StringValidator.isEmpty(item.getImgSubTitle()));
        // indexOf returns the first equal element and scans the list on every bind. With 4 items,
        // index 3 hides the bottom line, and indexes 1 and 3 show leftLine while 0 and 2 hide it.
        // An equal duplicate uses the index of its first occurrence.
        holder.setVisible(R.id.line, items.indexOf(item) != items.size() - 1);
        holder.setVisible(R.id.leftLine, items.indexOf(item) % 2 == 1);
        // The count text is set even when hidden; a count of 0 or less hides it.
        holder.setVisible(R.id.serviceNum, item.getServiceNum() > 0);
        holder.setText(R.id.serviceNum, String.format("共%d项服务", item.getServiceNum()));
        holder.setVisible(R.id.recomendTitle, !StringValidator.isEmpty(item.getRecomendTitle()));
        holder.setText(R.id.recomendTitle, item.getRecomendTitle());
        holder.setText(R.id.date, item.getDate());
        holder.setVisible(R.id.dot, item.isVisible());
        holder.setText(R.id.button, item.getButtonContent());

        // Listeners are set again on every bind, so a recycled row always acts on the item it
        // currently shows.
        holder.setOnClickListener(R.id.button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.rallaria.router.Router.startActivity(context, item.getButtonUrl());
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickThrottle.isFastClick reports a rapid repeat, the whole click is
                // ignored.
                if (!ClickThrottle.isFastClick()) {
                    if (!item.isOpen()) {
                        LoadingDialog2.show(context, item.getTip());
                    } else {
                        Log.d("测试订单", item.getUrl());
                        com.rallaria.router.Router.startActivity(context, item.getUrl());
                    }

                    // The item is recorded even when it is not open and only its tip was shown,
                    // but only if it is not the hot-topic item and has both a title and an image
                    // URL.
                    if (!"今日热点".equals(item.getTitle()) && !StringValidator.isEmpty(item.getTitle()) && !StringValidator.isEmpty(item.getImgUrl())) { //排除今日热点，最近使用中不显示
                        RecentServiceUtil.addRecentService(item);
                    }

                    // The dialog goes to whatever activity is on top of ActivityStack, which need
                    // not be this adapter's context.
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity instanceof SwipeBackActivity) {
                        ((SwipeBackActivity) activity).showLoadingDialog();
                        // The posted runnable hides the loading dialog after 500 ms.
                        activity.getWindow().getDecorView().postDelayed(() ->
                                hideLoading(activity), 500);
                    }
                }
            }

            // Only reached from the branch that already checked the activity is a
            // SwipeBackActivity.
            private void hideLoading(Activity activity) {
                ((SwipeBackActivity) activity).hideLoadingDialog();
            }
        });
    }
}
