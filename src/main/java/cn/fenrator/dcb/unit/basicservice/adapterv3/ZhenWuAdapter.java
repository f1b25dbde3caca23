/*
 * Renders search results as rows that show each item's name, with the search keyword highlighted
 * in the primary color, plus the item's source icon. The keyword is set only by the four-argument
 * constructor; the three-argument one leaves the default in place.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.utils.KeywordHighlighter;
import cn.fenrator.dcb.unit.basicservice.vo3.ZhenWuResp;

import java.util.List;

/**
 * 政务搜索
 */
public class ZhenWuAdapter extends BaseViewHolderAdapter<ZhenWuResp.DataBean.ResultBean> {

    private String keyword = "";

    public ZhenWuAdapter(Context context, int layoutId, List<ZhenWuResp.DataBean.ResultBean> mDatas) {
        super(context, layoutId, mDatas);

    }

    public ZhenWuAdapter(Context context, int layoutId, List<ZhenWuResp.DataBean.ResultBean> mDatas, String keyword) {
        super(context, layoutId, mDatas);
        this.keyword = keyword;

    }

    @Override
    protected void convert(AdapterViewHolder holder, ZhenWuResp.DataBean.ResultBean bean) {

        // The item name is passed to the highlighter as the text. Unlike the news adapter, there
        // is no fallback field, so whatever getItemName returns is highlighted.
        SpannableString spannableString =
                KeywordHighlighter.highlight(ContextCompat.getColor(context, R.color.colorPrimary), bean.getItemName(), keyword);

        holder.setText(R.id.contentTitle, spannableString);
        // The icon always comes from the source icon; there is no choice of header image here.
        holder.loadImage2(R.id.icon,bean.getSourceIcon());
    }

}
