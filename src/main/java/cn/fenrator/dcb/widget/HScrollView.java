/*
 * Renders one service section: a header row with the section title and a "more" button, plus a row
 * of cards built from the bean's child list. bindServiceCards fills the header, then clears and
 * refills the card container, inflating the caller-supplied card layout once per child. The button
 * and each card open their URL through the router when tapped.
 */
package cn.fenrator.dcb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.thirdparty.manager.$Image;

import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class HScrollView extends RelativeLayout {
    public HScrollView(Context context) {
        super(context);
        init();
    }

    public HScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_hscroll,this);
    }

    public void bindServiceCards(final ServiceBean bean, int cardViewID){
        View line=findViewById(R.id.line);
        // The divider is made visible only for this one section title; for other titles it keeps
        // whatever visibility the layout or an earlier bind left it with.
        if (bean.getTypeTitle().equals("我的证照")){
            line.setVisibility(VISIBLE);
        }
        LinearLayout llMore=(LinearLayout)findViewById(R.id.things_card_service_more);
        TextView tvMoreName=(TextView)llMore.findViewById(R.id.name);
        TextView tvMore=(TextView)llMore.findViewById(R.id.more);
        tvMoreName.setText(bean.getTypeTitle());
        tvMore.setText(bean.getButtonContent());
        llMore.findViewById(R.id.more).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                com.rallaria.router.Router.startActivity(getContext(), bean.getButtonUrl());
            }
        });
        LinearLayout llServices=(LinearLayout)findViewById(R.id.things_card_service);
        // Clearing first lets the same view be rebound without stacking duplicate cards; an empty
        // data list leaves the row empty.
        llServices.removeAllViews();
        List<ServiceBean> list=bean.getDataList();
        for (int j=0;j<list.size();j++){
            // Final per iteration, so each card's click listener opens its own child's URL.
            final ServiceBean mBean=list.get(j);
            View v1=(View)View.inflate(getContext(),cardViewID,null);
            llServices.addView(v1);
            RecyclingImageView bg=(RecyclingImageView)v1.findViewById(R.id.bg);
            RecyclingImageView icon=(RecyclingImageView)v1.findViewById(R.id.icon);
            TextView name=(TextView)v1.findViewById(R.id.name);
            TextView desc=(TextView)v1.findViewById(R.id.desc);
            // The same image URL is given to both the background and the icon views.
            $Image.$(bg,mBean.getImgUrl());
            $Image.$(icon,mBean.getImgUrl());
            // Card layouts may omit the name or description views, so each one is checked for
            // null.
            if (name!=null){
                name.setText(mBean.getTitle());
            }

            if (desc!=null){
                desc.setText(mBean.getSubTitle());
            }
            v1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v1) {
                    com.rallaria.router.Router.startActivity(HScrollView.this.getContext(), mBean.getUrl());
                }
            });
        }
    }
}
