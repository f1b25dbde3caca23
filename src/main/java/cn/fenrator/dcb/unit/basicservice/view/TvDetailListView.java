/*
 * Makes a ListView lay out at its full content height instead of scrolling inside a bounded
 * height. It also provides a helper that sets another ListView's height from the sum of its
 * measured items.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class TvDetailListView extends ListView {
    public TvDetailListView(Context context) {
        super(context);
    }

    public TvDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the largest size that fits is
        // Integer.MAX_VALUE >> 2. With AT_MOST, the list grows to fit all of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }

    /**
     * This works on the listView argument, not on this view.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both arguments means UNSPECIFIED with size 0, so each item reports its
            // natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three items of 100 px with a 2 px divider give 300 + 2 × 2 = 304. An empty adapter gives
        // 0.
        params.height = totalHeight+ listView.getDividerHeight() * Math.max(0, listAdapter.getCount()-1);// listView.getDividerHeight()获取子项间分隔符占用的高度
        listView.setLayoutParams(params); // params.height最后得到整个ListView完整显示需要的高度
    }
}
