/*
 * Stacks card views vertically, keeps each one in a SparseArray keyed by its Integer tag, and
 * forwards card clicks to one listener together with that tag. setItemClickable and getItemView
 * act only on cards added through addCard. The listener may be set before or after cards are
 * added, because each click handler reads the field when the click happens.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

public class CardListLinearLayout extends LinearLayout {

    private OnItemClickListener itemClickListener;

    private SparseArray<View> cardViews;

    public CardListLinearLayout(Context context) {
        this(context, null);
    }

    public CardListLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardListLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        cardViews = new SparseArray<>();
        removeAllViews();
    }

    /**
     * Each card must already carry an Integer tag, because it is unboxed here as the map key and
     * again on every click. A second card with the same tag replaces the first in the map, while
     * both stay in the layout.
     */
    public void addCard(final View card, LayoutParams params){
        if (params != null) {
            addView(card, params);
        } else {
            addView(card);
        }
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClickListener(card, (Integer) card.getTag());
                }
            }
        });
        cardViews.put((Integer) card.getTag(), card);
    }

    public void setItemClickable(boolean isClickable){
        if (cardViews != null){
            for (int i=0; i<cardViews.size(); i++){
                cardViews.valueAt(i).setClickable(isClickable);
            }
        }
    }

    public View getItemView(int id){
        if (cardViews != null && cardViews.size() > 0){
            return cardViews.get(id);
        }
        return null;
    }

    public void setOnItemListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(View view, int tag);
    }

}
