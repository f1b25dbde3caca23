/*
 * Renders news search results as rows whose title has the search keyword highlighted in the app's
 * primary color. The keyword is fixed at construction, and the three-argument constructor leaves
 * it at its default. convert picks an image, builds the highlighted title and sets the source
 * line.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.utils.KeywordHighlighter;
import cn.fenrator.dcb.unit.basicservice.vo3.NewsSearchResp;

import java.util.List;

public class NewsSearchAdapter extends BaseViewHolderAdapter<NewsSearchResp.DataBean.ResultBean> {

    private String keyword = "";

    public NewsSearchAdapter(Context context, int layoutId, List<NewsSearchResp.DataBean.ResultBean> mDatas) {
        super(context, layoutId, mDatas);

    }

    public NewsSearchAdapter(Context context, int layoutId, List<NewsSearchResp.DataBean.ResultBean> mDatas, String keyword) {
        super(context, layoutId, mDatas);
        this.keyword = keyword;

    }

    @Override
    protected void convert(AdapterViewHolder holder, NewsSearchResp.DataBean.ResultBean bean) {

        // The header image is used when it is non-null and non-empty; otherwise the source icon is
        // loaded in the same image view.
        if (bean.getHeaderImage() != null && !bean.getHeaderImage().isEmpty()) {
            holder.loadImage2(R.id.imgNews, bean.getHeaderImage());
        } else {
            holder.loadImage2(R.id.imgNews, bean.getSourceIcon());
        }

        if (bean == null) {
            return;
        }

        SpannableString spannableString;

        // When the title is null, the name field is highlighted instead, so results without a
        // title still get a heading.
        if (bean.getTitle() != null) {
            spannableString = KeywordHighlighter.highlight(ContextCompat.getColor(context, R.color.colorPrimary), bean.getTitle(), keyword);

        } else {
            spannableString = KeywordHighlighter.highlight(ContextCompat.getColor(context, R.color.colorPrimary), bean.getName(), keyword);
        }

        holder.setText(R.id.txNewsTitle, spannableString);
        holder.setText(R.id.txNewsAuthor, bean.getSource());


    }

}
