/*
 * Shows saved search keywords, each with a delete button. Deleting a word removes it from the
 * shared item list and refreshes the rows. It also hides the history container once the list is
 * empty and passes the remaining list, as JSON, to $SP under the "historyStrings" key.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.model.HistoryString;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 历史搜索词列表
 */
public class HistoryWordsAdapter extends BaseViewHolderAdapter<HistoryString.HistoryKeywordsBean> {
    /**
     * The caller's container, hidden here when the last keyword is deleted.
     */
    private final RelativeLayout historyContainer;

    public HistoryWordsAdapter(Context context, int layoutResId, RelativeLayout historyContainer, List<HistoryString.HistoryKeywordsBean> items) {
        super(context, layoutResId, items);
        this.historyContainer = historyContainer;
    }

    @Override
    protected void convert(final AdapterViewHolder holder, HistoryString.HistoryKeywordsBean keyword) {
        holder.setText(R.id.tvHistoryKeyword, keyword.getName());
        holder.setOnClickListener(R.id.btnDelete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove uses equals, so only the first entry equal to this keyword is removed.
                items.remove(keyword);
                notifyDataSetChanged();
                if (items.size() == 0) {
                    historyContainer.setVisibility(View.GONE);
                }
                // The whole remaining list is wrapped in a HistoryString and serialized with
                // fastjson; after the last deletion, that list is empty.
                HistoryString historyString = new HistoryString();
                historyString.setKeywords(items);
                $SP.$("historyStrings", JSONObject.toJSONString(historyString));
            }
        });
    }
}
