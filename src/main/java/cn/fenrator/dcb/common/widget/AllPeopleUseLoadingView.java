/*
 * Placeholder view shown while content loads. Every constructor chains down to the three-argument
 * one, which inflates view_all_people_loading into this RelativeLayout. Because inflate is given
 * this view as the parent, the layout's views are attached as children at once.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.fenrator.dcb.common.R;

/**
 * 加载中的占位视图
 */
public class AllPeopleUseLoadingView extends RelativeLayout{
    public AllPeopleUseLoadingView(Context context) {
        this(context, null);
    }

    public AllPeopleUseLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllPeopleUseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_all_people_loading, this);
    }
}
