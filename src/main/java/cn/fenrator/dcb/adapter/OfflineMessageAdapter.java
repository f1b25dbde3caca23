/*
 * Fills each row of the offline message list from one unread-message bean: title, body, a relative
 * time label built from its creation time, and a read or unread status icon.
 */
package cn.fenrator.dcb.adapter;

import android.content.Context;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.utils.TimeAgoUtils;
import cn.fenrator.dcb.vo.OfflineMessageListResp;

import java.util.Date;
import java.util.List;

public class OfflineMessageAdapter extends BaseViewHolderAdapter<OfflineMessageListResp.DataBean.UnReadOfflineMessagesBean> {

    public OfflineMessageAdapter(Context context, int layoutId, List<OfflineMessageListResp.DataBean.UnReadOfflineMessagesBean> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(AdapterViewHolder viewHolder, OfflineMessageListResp.DataBean.UnReadOfflineMessagesBean item) {
        viewHolder.setText(R.id.tvTitle,item.getTitle());
        viewHolder.setText(R.id.tvBody,item.getBody());
        // Passed to Date as milliseconds since the epoch.
        long timeLong=item.getCreateTime();
        viewHolder.setText(R.id.tvPostTime,TimeAgoUtils.formatTimeAgo(new Date(timeLong)));
        // Both branches set the icon, so a reused row never keeps the previous item's status.
        if(item.isHasRead()){
            viewHolder.setImageResource(R.id.ivMessageStatus,R.drawable.message_icon_read);
        }else{
            viewHolder.setImageResource(R.id.ivMessageStatus,R.drawable.message_icon_unread);
        }
    }
}
