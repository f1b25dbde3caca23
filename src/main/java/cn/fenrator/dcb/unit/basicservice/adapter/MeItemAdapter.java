/*
 * Binds one menu row with an icon, a title, an optional unread dot, an optional count and a
 * divider, and sends taps to the item's target URL through the router. Rows of type "09" or with
 * the given name use the UNREAD_FEEDBACK_NUM key, and rows of type "01" use UNREAD_DYNAMIC_NUM. A
 * tap on one of these rows also calls $SP.$ with that key and "0", then posts a FeedbackEvent or a
 * DynamicEvent on the default EventBus so that subscribers can react.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.event.DynamicEvent;
import cn.fenrator.dcb.common.event.FeedbackEvent;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.unit.basicservice.model.MeItemInfo;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.manager.$Image;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class MeItemAdapter extends BaseAdapter<MeItemInfo> {
    public MeItemAdapter(List<MeItemInfo> data, Context context) {
        super(data, context);
    }

    @Override
    public void onBindView(final MeItemInfo item, BaseViewHolder holder, int position) {
        RecyclingImageView iconView = (RecyclingImageView) holder.getView(R.id.item_me_icon);
        TextView textView = (TextView) holder.getView(R.id.item_me_title);
        final TextView extlTextView = (TextView) holder.getView(R.id.item_me_extra);
        View line = holder.getView(R.id.item_me_line);
        final ImageView imgDynamicNum = (ImageView) holder.getView(R.id.msg_dotView);
        // Hidden first so only the checks below can show it; without this, a view bound earlier
        // for another row could keep its dot.
        imgDynamicNum.setVisibility(View.GONE);
        // The name check also marks a row with a different type as the feedback row. getType()
        // must not return null here, or equals throws.
        if (item.getType().equals("09") || item.getName().equals("问题反馈")) {
            int unReadFeedBackNum = $SP.$("UNREAD_FEEDBACK_NUM").getIntValue();
            if (unReadFeedBackNum > 0) {
                imgDynamicNum.setVisibility(View.VISIBLE);
            }
        } else {
            if (item.getType().equals("01")) {
                int unReadDynamicNum = $SP.$("UNREAD_DYNAMIC_NUM").getIntValue();
                if (unReadDynamicNum > 0) {
                    imgDynamicNum.setVisibility(View.VISIBLE);
                }
            }
        }

        if (item.getType().equals("02")) {
            extlTextView.setVisibility(View.VISIBLE);
            // Starts at "0", so a signed-out user sees " 0". A signed-in user with an empty count
            // also gets "0", and a count of "12" shows as " 12".
            String ddbCount = "0";
            if (AuthTokenManager.getInstance().hasLogined()) {
                ddbCount = AuthTokenManager.getInstance().getUserInfo().getDdbCount();
                if ("".equals(ddbCount)) {
                    ddbCount = "0";
                }
            }
            extlTextView.setText(" " + ddbCount);
        } else {
            extlTextView.setVisibility(View.GONE);
        }

        // Hides the divider only under the final row: with 4 items, position 3 gets GONE and
        // positions 0 to 2 get VISIBLE.
        if (position == getItemCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        $Image.$(iconView, item.getIcon());
        textView.setText(item.getName());

        holder.getConvertView().setOnClickListener(new SingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                com.rallaria.router.Router.startActivity(getContext(), item.getTargetUrl());
                if (item.getType().equals("09") || item.getName().equals("问题反馈")) {
                    $SP.$("UNREAD_FEEDBACK_NUM", "0");
                    EventBus.getDefault().post(new FeedbackEvent());
                } else {
                    if (item.getType().equals("01")) {
                        $SP.$("UNREAD_DYNAMIC_NUM", "0");
                        EventBus.getDefault().post(new DynamicEvent());
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutID(int position) {
        return R.layout.item_me_menu_item;
    }

    @Override
    public boolean clickable() {
        return false;
    }
}
