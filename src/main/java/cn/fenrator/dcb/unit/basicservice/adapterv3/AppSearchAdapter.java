/*
 * Binds each app search result to its row: the item's icon is loaded into the image view, and its
 * name is shown with the keyword highlighted by KeywordHighlighter in the primary color. The
 * keyword is fixed when the adapter is built, and the three-argument constructor uses an empty
 * keyword.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.utils.KeywordHighlighter;
import cn.fenrator.dcb.unit.basicservice.vo3.AppSearchResp;

import java.util.List;

/**
 * 应用搜索结果
 */
public class AppSearchAdapter extends BaseViewHolderAdapter<AppSearchResp.DataBean.ResultBean> {
    /**
     * Keyword handed to the highlighter for every bound row; only the constructors set it, so
     * showing a new keyword needs a new adapter.
     */
    private String keyword;

    public AppSearchAdapter(Context context, int layoutResId,
                            List<AppSearchResp.DataBean.ResultBean> items) {
        super(context, layoutResId, items);
        this.keyword = "";
    }

    public AppSearchAdapter(Context context, int layoutResId,
                            List<AppSearchResp.DataBean.ResultBean> items,String keyword) {
        super(context, layoutResId, items);
        this.keyword = keyword;
    }

    @Override
    protected void convert(final AdapterViewHolder helper, AppSearchResp.DataBean.ResultBean item) {
        helper.loadImage2(R.id.iconApp, item.getIcon());
       // The highlight color is looked up through ContextCompat each time a row is bound, then the
       // styled name replaces the row's text.
       SpannableString spannableString  = KeywordHighlighter.highlight(ContextCompat.getColor(context, R.color.colorPrimary), item.getName(), keyword);
        helper.setText(R.id.txApp, spannableString);
    }

}
