/*
 * A card layout that inflates view_gridlist and fills it from a ServiceBean: an optional clickable
 * banner image with title and subtitle, a header row with a type title and an optional "more"
 * button, and a FixedHeightGridView of items from HomeRecommendAdapter. bind looks up the child
 * views, stores them in the public fields and wires the clicks to Router.startActivity with the
 * bean's URLs. setImgHeightDp and setImgMarginDp use iconView, so they depend on bind having run
 * first.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.adpater.HomeRecommendAdapter;
import cn.fenrator.dcb.common.utils.RoundCornerUtils;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.thirdparty.db.StringUtils;
import cn.fenrator.thirdparty.manager.$Image;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class GridListView extends RelativeLayout {
    public FixedHeightGridView serviceGrid;
    public RecyclingImageView iconView;
    public LinearLayout iconContainer,moreContainer;
    public TextView nameView,dotView;
    public View lineView;
    /**
     * Corner radius handed to the adapter in bind; it must be set before bind to take effect.
     */
    public int filletSizeDp=8;

    public int getFilletSizeDp() {
        return filletSizeDp;
    }

    public void setFilletSizeDp(int filletSizeDp) {
        this.filletSizeDp = filletSizeDp;
    }

    public GridListView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_gridlist, this);
    }

    public GridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_gridlist, this);
    }

    /**
     * Each call looks the child views up again and replaces the grid's adapter, so a bound card
     * can be bound again with a new bean.
     */
    public void bind(final ServiceBean bean, int type, int numcol)
    {
        lineView = findViewById(R.id.line);
        serviceGrid = (FixedHeightGridView) findViewById(R.id.things_recomand_service);
        View bottomCs = findViewById(R.id.bottomCs);
        iconView =  ((RecyclingImageView) findViewById(R.id.icon));
        iconContainer = (LinearLayout) findViewById(R.id.iconTogether);
        dotView = (TextView) findViewById(R.id.dot);
        moreContainer = (LinearLayout) findViewById(R.id.things_recomand_service_more);
        nameView = (TextView) moreContainer.findViewById(R.id.name);
        TextView imgTitle = (TextView) findViewById(R.id.imgTitle);
        TextView imgSubTitle = (TextView) findViewById(R.id.imgSubTitle);

        imgTitle.setText(bean.getImgTitle());
        // The title and subtitle take no space when their text is empty.
        imgTitle.setVisibility(!StringUtils.isEmpty(bean.getImgTitle()) ? View.VISIBLE : View.GONE);
        imgSubTitle.setText(bean.getImgSubTitle());
        imgSubTitle.setVisibility(!StringUtils.isEmpty(bean.getImgSubTitle()) ? View.VISIBLE : View.GONE);

        // One column gets no vertical padding; more columns get 16dp at the top and bottom.
        int p = rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), numcol==1 ? 0 : 16);
        serviceGrid.setPadding(0, p, 0, p);

        // Goes to the overridden setBackgroundResource, which colours the bottomCs child rather
        // than this layout.
        setBackgroundResource(R.color.white);

        if (!StringUtils.isEmpty(bean.getImgUrl())) {
            iconView.setVisibility(View.VISIBLE);
            $Image.$(iconView, bean.getImgUrl());
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.rallaria.router.Router.startActivity(getContext(), bean.getUrl());
                }
            });
            // Only when there are grid items with the banner is bottomCs given rounded corners and
            // 16dp side and bottom margins.
            if (!bean.getDataList().isEmpty()) {
                RoundCornerUtils.applyRoundCorner(bottomCs);
                iconContainer.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.bottomMargin = rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 16);
                ll.leftMargin = rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 16);
                ll.rightMargin = rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 16);
                bottomCs.setLayoutParams(ll);
            }
        } else {
            iconView.setVisibility(View.GONE);
            iconView.setOnClickListener(null);
            iconContainer.setVisibility(View.GONE);
        }

        TextView more = (TextView) moreContainer.findViewById(R.id.more);
        if(!StringUtils.isEmpty(bean.getTypeTitle())){
            // Shown when a type title exists; otherwise its visibility stays as inflated or as set
            // by an earlier bind.
            moreContainer.setVisibility(View.VISIBLE);
        }
        nameView.setText(bean.getTypeTitle());
        more.setText(bean.getButtonContent());
        // more is hidden when there is no button content and shown otherwise.
        if(StringUtils.isEmpty(bean.getButtonContent())){
            more.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
        }
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                com.rallaria.router.Router.startActivity(getContext(), bean.getButtonUrl());
            }
        });

        // createAdapter is the hook that builds the grid's adapter; it receives the bean's data
        // list and the type passed to bind.
        HomeRecommendAdapter adapter = createAdapter(getContext(),type, bean);
        adapter.setCornerRadius(filletSizeDp);
        FixedHeightGridView view = (FixedHeightGridView) findViewById(R.id.things_recomand_service);
        view.setNumColumns(numcol);
        view.setAdapter(adapter);

    }


    public HomeRecommendAdapter createAdapter(Context context, int type, ServiceBean bean)
    {
        return new HomeRecommendAdapter(context, type, bean.getDataList());
    }

    public void setBackgroundResource(int color){
        // Overridden so any background set through this method lands on bottomCs instead of the
        // root layout.
        findViewById(R.id.bottomCs).setBackgroundResource(color);
    }

    /**
     * Sets the banner height to h dp with 10dp above and below; the casts need iconView's layout
     * params to be LinearLayout params.
     */
    public void setImgHeightDp(int h){
        ((LinearLayout.LayoutParams)iconView.getLayoutParams()).topMargin=rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 10);
        ((LinearLayout.LayoutParams)iconView.getLayoutParams()).bottomMargin=rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 10);
        iconView.getLayoutParams().height=rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), h);
        iconView.requestLayout();
    }

    /**
     * Sets equal left and right banner margins of h dp, under the same LinearLayout params
     * requirement.
     */
    public void setImgMarginDp(int h){
        ((LinearLayout.LayoutParams)iconView.getLayoutParams()).leftMargin=rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), h);
        ((LinearLayout.LayoutParams)iconView.getLayoutParams()).rightMargin=rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), h);
        iconView.requestLayout();
    }
}
