/*
 * Backs a two-level expandable list of orders grouped by month: group keys are StatisticBean
 * entries of a LinkedHashMap and children are the OrderInfo lists stored under them. updateGroups
 * replaces or merges that map on the main thread, then refreshes the list and tells the finish
 * listener. Every position lookup walks the map's keys in insertion order. Each child row uses a
 * pay layout or a shopping layout, depending on whether the order has goods, and gets function
 * buttons built at bind time plus, when editable, a long-press editor that animates open and
 * closed. User actions go to OnOrderActionListener, the phone dialer or the router.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.ScreenshotActivity;
import cn.fenrator.dcb.unit.basicservice.model.OrderData.StatisticBean;
import cn.fenrator.dcb.unit.basicservice.model.OrderInfo;
import cn.fenrator.thirdparty.manager.$Image;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * The adapter keeps no per-row state besides orderGroups and the view holders, so every count,
 * type and view is recomputed from the map whenever the list asks, and any change to the map must
 * be followed by notifyDataSetChanged.
 */
public class OrderAdapter extends BaseExpandableListAdapter {

    /**
     * The list uses a view type as an index into its recycled-view pools, so group types 10 and 20
     * must stay below getGroupTypeCount (100), and child types 1 and 2 must stay below
     * getChildTypeCount (10).
     */
    private final int groupTypeData = 10, groupTypeEmpty = 20, childTypePay = 1, childTypeShopping = 2;
    /**
     * Used to bind the update stream to its lifecycle, to start dial intents and as the context
     * for router navigation.
     */
    private ScreenshotActivity activity;
    /**
     * Insertion order of the keys is the on-screen group order. Null means nothing is loaded yet
     * and shows zero groups; an empty map shows one placeholder group.
     */
    private LinkedHashMap<StatisticBean,List<OrderInfo>> orderGroups;
    /**
     * Optional; when null, completion of updateGroups is simply not reported.
     */
    private OnFinishListener finishListener;
    /**
     * Optional; every call site checks for null first, so a missing listener turns the related
     * buttons into no-ops.
     */
    private OnOrderActionListener actionListener;
    /**
     * Read each time a child view is bound, so a change only affects rows bound after it.
     */
    private boolean editable;

    /**
     * orderGroups stays null until updateGroups runs, so getGroupCount returns 0 until then.
     */
    public OrderAdapter(ScreenshotActivity activity){
        this.activity = activity;
    }

    /**
     * Walks the keys until the counter reaches groupPosition, because a LinkedHashMap has no
     * positional access. A group position past the end changes nothing and triggers no refresh.
     */
    public void removeChild(int groupPosition,int childPosition){
        if(orderGroups == null){
            return;
        }
        Iterator<StatisticBean> iterator = orderGroups.keySet().iterator();
        StatisticBean key;
        int count = 0;
        while (iterator.hasNext()){
            key = iterator.next();
            if(count == groupPosition){
                // childPosition is an int, so remove(int) removes by index; List.remove(int)
                // throws for an index outside the list.
                orderGroups.get(key).remove(childPosition);
                // A month with no orders left is dropped, so no empty header remains. The loop
                // breaks right after, so the iterator is never advanced on the changed map.
                if(orderGroups.get(key).size() == 0){
                    orderGroups.remove(key);
                }
                this.notifyDataSetChanged();
                break;
            }
            ++ count;
        }
    }

    /**
     * With clear true the incoming map replaces the current one. Otherwise its months are merged
     * into the existing groups.
     */
    public void updateGroups(final LinkedHashMap<StatisticBean,List<OrderInfo>> groups, final boolean clear){

        // Both subscribeOn and observeOn use the main thread, so the merge runs on the same thread
        // that reads orderGroups while drawing, and the map is never changed mid-draw.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {

                // A null map completes without onNext, so the list is not refreshed, but
                // onComplete still notifies the finish listener.
                if(groups == null){
                    e.onComplete();
                    return;
                }

                if(clear){
                    // The caller's map is adopted by reference, so later merges and removeChild
                    // calls change that same object.
                    orderGroups = groups;
                }
                else {
                    if(orderGroups != null) {
                        // merge months that already exist, then append the new ones
                        List<StatisticBean> removeList = new ArrayList<>();
                        // Months are matched by getMonth() string equality, not by key identity.
                        // Example: existing {Jan:[a]} and incoming {Jan:[b], Feb:[c]} give
                        // Jan:[a,b]; Feb:[c] is left for the append below.
                        for (StatisticBean statistic: groups.keySet()){
                            for(StatisticBean key: orderGroups.keySet()){
                                if(statistic.getMonth().equals(key.getMonth())){
                                    // The existing list is extended in place, so it must accept
                                    // addAll.
                                    orderGroups.get(key).addAll(groups.get(statistic));
                                    removeList.add(statistic);
                                }
                            }
                        }
                        // Matched months are deleted from the caller's map so that putAll does not
                        // add them a second time as separate groups.
                        for(int i = 0;i < removeList.size(); ++ i){
                            groups.remove(removeList.get(i));
                        }
                        // The remaining new months go after all existing ones, because
                        // LinkedHashMap appends new keys in insertion order.
                        orderGroups.putAll(groups);
                    }
                    else{
                        orderGroups = groups;
                    }
                }

                // The emitted value carries no meaning; it only triggers the refresh in onNext.
                e.onNext(1);

                e.onComplete();
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The integer is ignored; any onNext just refreshes the whole list.
                        notifyUpdated(integer);
                    }

                    public void notifyUpdated(Integer integer){
                        OrderAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Observable.create routes an exception thrown inside subscribe to
                        // onError, so the finish listener is told in both the failing and the
                        // completing case.
                        if(finishListener != null){
                            finishListener.notifyFinish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on success, and also alone when groups was null.
                        if(finishListener != null){
                            finishListener.notifyFinish();
                        }
                    }
                });
    }

    @Override
    public int getGroupCount() {
        // Null gives 0 groups, a non-empty map gives one group per month, and an empty map gives
        // 1, the placeholder row drawn by getGroupView.
        if(orderGroups == null){
            return 0;
        }
        else if(orderGroups.size() > 0){
            return orderGroups.size();
        }
        return 1;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The type depends only on whether the map has data, not on the position: every group is a
        // data group, or the single group is the empty placeholder.
        return (orderGroups != null && orderGroups.size() != 0) ? groupTypeData : groupTypeEmpty;
    }

    @Override
    public int getGroupTypeCount() {
        // Only 10 and 20 are ever returned, and both fall below this count.
        return 100;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For the placeholder group of an empty map the loop finds no key and 0 children is
        // returned, so the placeholder cannot expand into rows.
        if(orderGroups !=null){
            Iterator<StatisticBean> iterator = orderGroups.keySet().iterator();
            StatisticBean key;
            int count = 0;
            while (iterator.hasNext()){
                key = iterator.next();
                if(count == groupPosition){
                    return orderGroups.get(key).size();
                }
                ++ count;
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for the placeholder group or any position past the last key; getGroupView
        // hides the row in that case.
        if(orderGroups !=null){
            Iterator<StatisticBean> iterator = orderGroups.keySet().iterator();
            StatisticBean key;
            int count = 0;
            while (iterator.hasNext()){
                key = iterator.next();
                if(count == groupPosition){
                    return key;
                }
                ++count;
            }
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A matched group with an out-of-range childPosition throws from List.get rather than
        // returning null.
        if(orderGroups !=null){
            Iterator<StatisticBean> iterator = orderGroups.keySet().iterator();
            StatisticBean key;
            int count = 0;
            while (iterator.hasNext()){
                key = iterator.next();
                if(count == groupPosition){
                    return orderGroups.get(key).get(childPosition);
                }
                ++count;
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift when removeChild or a merge changes the map,
        // which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is used, so children at the same index in different groups share an
        // id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // The placeholder is inflated fresh on every call and convertView is ignored. Its button
        // is hidden, but the goto-pay listener is still attached when one is set.
        if(getGroupType(groupPosition) == groupTypeEmpty){
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_group_empty,parent,false);
            Button button = layout.findViewById(R.id.btnGotoPay);
            button.setVisibility(View.GONE);
            if(actionListener != null){
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onGotoPay();
                    }
                });
            }
            return layout;
        }

        // Recycled group views keep their GroupHolder in the tag, so findViewById runs only when a
        // view is first inflated.
        StatisticBean group = (StatisticBean) getGroup(groupPosition);
        GroupHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_group,parent,false);
            holder = new GroupHolder();
            holder.monthName = convertView.findViewById(R.id.tvGroupName);
            holder.costText = convertView.findViewById(R.id.tvGroupCost);
            convertView.setTag(holder);
        }
        else{
            holder = (GroupHolder) convertView.getTag();
        }

        if(group != null){
            holder.monthName.setText(group.getMonth());
        }
        else{
            // A missing group hides the row instead of showing stale text.
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        PayItemHolder payItemHolder;
        ShoppingItemHolder shoppingItemHolder;
        // Fetched once and captured by the listeners below, so the listeners act on the order that
        // was bound, not on whatever sits at that position later.
        final OrderInfo orderInfo = (OrderInfo) getChild(groupPosition,childPosition);

        // The list hands back a convertView only from the pool of the same child type, so the
        // holder cast in each branch matches the layout it was inflated from.
        switch (getChildType(groupPosition,childPosition)){
            case childTypePay:
                if(convertView == null){
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_pay,parent,false);
                    payItemHolder = new PayItemHolder();
                    payItemHolder.itemView = convertView.findViewById(R.id.itemView);
                    payItemHolder.icon = convertView.findViewById(R.id.ivIcon);
                    payItemHolder.functionLayout = convertView.findViewById(R.id.layoutFunction);
                    payItemHolder.categoryName = convertView.findViewById(R.id.tvCategoryName);
                    payItemHolder.price = convertView.findViewById(R.id.tvPrice);
                    payItemHolder.status = convertView.findViewById(R.id.tvStatus);
                    payItemHolder.time = convertView.findViewById(R.id.tvTime);
                    payItemHolder.editorLayout = convertView.findViewById(R.id.layoutEditor);
                    payItemHolder.cancelButton = convertView.findViewById(R.id.tvCancel);
                    payItemHolder.deleteButton = convertView.findViewById(R.id.tvDelete);
                    convertView.setTag(payItemHolder);
                }
                else{
                    payItemHolder = (PayItemHolder) convertView.getTag();
                }

                // Each field is written only when its value is non-null. A null value leaves
                // whatever text the recycled view already had.
                if(orderInfo != null){
                    if(orderInfo.getTypeIcon() != null){
                        $Image.$(payItemHolder.icon,orderInfo.getTypeIcon());
                    }
                    if(orderInfo.getTypeName() != null){
                        payItemHolder.categoryName.setText(orderInfo.getTypeName());
                    }
                    if(orderInfo.getOrderTime() != null){
                        payItemHolder.time.setText(orderInfo.getOrderTime());
                    }
                    if(orderInfo.getStatusName() != null){
                        if(orderInfo.getStatusColor() != null){
                            // Color.parseColor accepts strings such as "#FF5500" and throws
                            // IllegalArgumentException for one it cannot parse.
                            payItemHolder.status.setTextColor(Color.parseColor(orderInfo.getStatusColor()));
                        }
                        payItemHolder.status.setText(orderInfo.getStatusName());
                    }
                    if(orderInfo.getAmtDesc() != null){
                        // total=false produces the plain "¥" amount without the total label.
                        payItemHolder.price.setText(buildAmountText(orderInfo.getAmtDesc(),false));
                    }

                    // The editor listeners are installed only in editable mode; a long press opens
                    // the editor, and cancel or delete collapses it.
                    if(editable) {
                        payItemHolder.itemView.setClickable(true);
                        // A final copy of the holder is needed so the anonymous listeners can
                        // capture it.
                        final PayItemHolder finalHolder = payItemHolder;
                        payItemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // The flag stops a second long press from replaying the open
                                // animation on an editor that is already showing.
                                if (finalHolder.expanded != true) {
                                    finalHolder.expanded = true;
                                    animateVisibility(finalHolder.editorLayout,false);
                                }
                                // Returning false reports the long press as not consumed; the
                                // shopping branch returns true instead.
                                return false;
                            }
                        });

                        payItemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalHolder.expanded = false;
                                animateVisibility(finalHolder.editorLayout,true);
                            }
                        });

                        payItemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalHolder.expanded = false;
                                animateVisibility(finalHolder.editorLayout,true);
                                if (actionListener != null) {
                                    // Reports the group and child positions captured at bind time
                                    // along with the order number; the listener is expected to
                                    // remove the row, for example through removeChild.
                                    actionListener.onDeleteOrder(groupPosition, childPosition,orderInfo.getOrderNo());
                                }
                            }
                        });
                    }
                    else{
                        payItemHolder.itemView.setClickable(false);
                    }

                    // Buttons are rebuilt on each bind, and removeAllViews runs first so a
                    // recycled row does not keep the previous order's buttons.
                    List<OrderInfo.Function> functions = orderInfo.getFunctionList();
                    payItemHolder.functionLayout.removeAllViews();
                    if(functions != null){
                        for(int i = 0;i < functions.size();++i){
                            OrderInfo.Function function = functions.get(i);
                            TextView button = new TextView(parent.getContext());
                            button.setSingleLine();
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // A 10dp left margin converted to pixels spaces the buttons along the
                            // row.
                            layoutParams.leftMargin = com.uuzuche.lib_zxing.DisplayUtil.dip2px(parent.getContext(),10);
                            button.setLayoutParams(layoutParams);
                            button.setGravity(Gravity.CENTER);
                            button.setBackgroundResource(R.drawable.selector_bg_order_btn);
                            if(function.getName() != null){
                                button.setText(function.getName());
                            }
                            // Click behavior is chosen later from the button's displayed text or
                            // from the function's target URL.
                            bindFunctionClick(groupPosition,childPosition,button,function.getAndroidTargetUrl(),orderInfo);
                            payItemHolder.functionLayout.addView(button);
                        }
                    }
                }
                break;
            // Reached only when getChildType found a non-empty goods list for this order.
            case childTypeShopping:

                if(convertView == null){
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_shopping,parent,false);
                    shoppingItemHolder = new ShoppingItemHolder();
                    shoppingItemHolder.icon = convertView.findViewById(R.id.ivIcon);
                    shoppingItemHolder.itemView = convertView.findViewById(R.id.itemView);
                    shoppingItemHolder.categoryName = convertView.findViewById(R.id.tvCategoryName);
                    shoppingItemHolder.time = convertView.findViewById(R.id.tvTime);
                    shoppingItemHolder.status = convertView.findViewById(R.id.tvStatus);
                    shoppingItemHolder.goodsLayout = convertView.findViewById(R.id.layoutGoodsList);
                    shoppingItemHolder.price = convertView.findViewById(R.id.tvPrice);
                    shoppingItemHolder.goodsCount = convertView.findViewById(R.id.tvGoodsCount);
                    shoppingItemHolder.functionLayout = convertView.findViewById(R.id.layoutFunction);
                    shoppingItemHolder.editorLayout = convertView.findViewById(R.id.layoutEditor);
                    shoppingItemHolder.cancelButton = convertView.findViewById(R.id.tvCancel);
                    shoppingItemHolder.deleteButton = convertView.findViewById(R.id.tvDelete);
                    convertView.setTag(shoppingItemHolder);
                }
                else{
                    shoppingItemHolder = (ShoppingItemHolder) convertView.getTag();
                }

                if(orderInfo != null){
                    if(orderInfo.getTypeIcon() != null){
                        $Image.$(shoppingItemHolder.icon,orderInfo.getTypeIcon());
                    }
                    if(orderInfo.getTypeName() != null){
                        shoppingItemHolder.categoryName.setText(orderInfo.getTypeName());
                    }
                    if(orderInfo.getStatusName() != null){
                        if(orderInfo.getStatusColor() != null){
                            shoppingItemHolder.status.setTextColor(Color.parseColor(orderInfo.getStatusColor()));
                        }
                        shoppingItemHolder.status.setText(orderInfo.getStatusName());
                    }
                    if(orderInfo.getOrderTime() != null){
                        shoppingItemHolder.time.setText(orderInfo.getOrderTime());
                    }
                    if(orderInfo.getAmountDesc() != null){
                        // The goods count is shown exactly as the server-provided description,
                        // with no formatting.
                        shoppingItemHolder.goodsCount.setText(orderInfo.getAmountDesc());
                    }
                    if(orderInfo.getAmtDesc() != null){
                        // total=true adds the "¥" sign and the "合计：" label when they are missing,
                        // then sizes the label, sign and digits separately.
                        shoppingItemHolder.price.setText(buildAmountText(orderInfo.getAmtDesc(),true));
                    }

                    if(editable) {
                        shoppingItemHolder.itemView.setClickable(true);
                        final ShoppingItemHolder finalHolder = shoppingItemHolder;
                        shoppingItemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (finalHolder.expanded != true) {
                                    finalHolder.expanded = true;
                                    animateVisibility(finalHolder.editorLayout,false);
                                }
                                // Returning true marks the long press as consumed.
                                return true;
                            }
                        });

                        shoppingItemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalHolder.expanded = false;
                                animateVisibility(finalHolder.editorLayout,true);
                            }
                        });

                        shoppingItemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalHolder.expanded = false;
                                animateVisibility(finalHolder.editorLayout,true);
                                if(actionListener != null){
                                    actionListener.onDeleteOrder(groupPosition,childPosition,orderInfo.getOrderNo());
                                }
                            }
                        });
                    }
                    else{
                        shoppingItemHolder.itemView.setClickable(false);
                    }
                    List<OrderInfo.Goods> goodsList = orderInfo.getGoodsList();
                    // The goods rows are cleared and rebuilt on each bind. A new GoodsItemHolder
                    // is made per goods and never stored, because these inner views are not
                    // recycled.
                    if(goodsList != null){
                        shoppingItemHolder.goodsLayout.removeAllViews();
                        for(int i = 0;i < goodsList.size();++ i){
                            OrderInfo.Goods goods = goodsList.get(i);
                            // Inflated against parent for layout parameters but not attached to
                            // it, and then added to goodsLayout.
                            View goodsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_shopping_child,parent,false);
                            ShoppingItemHolder.GoodsItemHolder goodsItemHolder = new ShoppingItemHolder.GoodsItemHolder();
                            goodsItemHolder.itemView = goodsView.findViewById(R.id.layoutGoods);
                            goodsItemHolder.icon = goodsView.findViewById(R.id.ivGoodsIcon);
                            goodsItemHolder.name = goodsView.findViewById(R.id.tvGoodsName);
                            goodsItemHolder.description = goodsView.findViewById(R.id.tvGoodsDescription);
                            goodsItemHolder.price = goodsView.findViewById(R.id.tvGoodsPrice);
                            goodsItemHolder.count = goodsView.findViewById(R.id.tvGoodsCount);
                            shoppingItemHolder.goodsLayout.addView(goodsView);

                            if(goods.getIcon() != null){
                                $Image.$r(goodsItemHolder.icon,goods.getIcon());
                            }
                            if(goods.getName() != null){
                                goodsItemHolder.name.setText(goods.getName());
                            }
                            if(goods.getUnitPrice() != null){
                                // Rounding down to two places shows 12.345 as "¥12.34" and 12.3 as
                                // "¥12.30".
                                goodsItemHolder.price.setText("¥"+goods.getUnitPrice().setScale(2,BigDecimal.ROUND_DOWN));
                            }
                            if(goods.getStandard() != null){
                                goodsItemHolder.description.setText(goods.getStandard());
                            }
                            // An amount of 3 renders as "x3".
                            goodsItemHolder.count.setText(String.format(Locale.CHINA,"x%d",goods.getAmount()));
                            if(goods.getAndroidTargetUrl() != null){
                                // Tapping a goods row opens its own target through the router,
                                // independent of the order's function buttons.
                                goodsItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        com.rallaria.router.Router.startActivity(activity,goods.getAndroidTargetUrl());
                                    }
                                });
                            }
                            // A long press on any goods line opens the editor of the order that
                            // contains it, so the whole card responds, not only the outer row.
                            if(editable) {
                                final ShoppingItemHolder finalHolder1 = shoppingItemHolder;
                                goodsItemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        if (finalHolder1.expanded != true) {
                                            finalHolder1.expanded = true;
                                            animateVisibility(finalHolder1.editorLayout,false);
                                        }
                                        return true;
                                    }
                                });
                            }
                        }
                    }

                    List<OrderInfo.Function> functions = orderInfo.getFunctionList();
                    shoppingItemHolder.functionLayout.removeAllViews();
                    if(functions != null){
                        for(int i = 0;i < functions.size();++i){
                            OrderInfo.Function function = functions.get(i);
                            TextView button = new TextView(parent.getContext());
                            button.setSingleLine();
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = com.uuzuche.lib_zxing.DisplayUtil.dip2px(parent.getContext(),10);
                            button.setLayoutParams(layoutParams);
                            button.setGravity(Gravity.CENTER);
                            button.setBackgroundResource(R.drawable.selector_bg_order_btn);
                            // Unlike the pay branch, a null function still adds an empty, unbound
                            // button.
                            if(function != null) {
                                if (function.getName() != null) {
                                    button.setText(function.getName());
                                }
                                bindFunctionClick(groupPosition, childPosition, button, function.getAndroidTargetUrl(),orderInfo);
                            }
                            shoppingItemHolder.functionLayout.addView(button);
                        }
                    }
                }
                break;
        }

        // convertView stays null only if the child type matched neither case, which getChildType
        // never returns.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows handle their own clicks through inner views, so the list itself never selects a
        // child.
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // Only types 1 and 2 are returned, and both fall below this count.
        return 10;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        OrderInfo order = (OrderInfo) getChild(groupPosition,childPosition);
        if(order != null && order.getGoodsList()!=null && order.getGoodsList().size() > 0){
            return childTypeShopping;
        }
        return childTypePay;
    }

    /**
     * Stored in a group view's tag so a recycled view skips findViewById.
     */
    private class GroupHolder{
        TextView monthName;
        TextView costText;
    }

    /**
     * Cached views for the pay layout, kept in the row's tag.
     */
    private class PayItemHolder{
        RelativeLayout itemView;
        RecyclingImageView icon;
        TextView categoryName;
        TextView time;
        TextView status;
        TextView price;
        LinearLayoutCompat functionLayout;
        LinearLayout editorLayout;
        TextView cancelButton;
        TextView deleteButton;

        /**
         * Tracks whether the editor is open. It belongs to the recycled view rather than the
         * order, so it carries over when the view is rebound.
         */
        boolean expanded;
    }

    /**
     * Cached views for the shopping layout. The nested GoodsItemHolder needs no outer instance,
     * which is why this class is static.
     */
    private static class ShoppingItemHolder{
        RelativeLayout itemView;
        RecyclingImageView icon;
        TextView categoryName;
        TextView time;
        TextView status;
        LinearLayout goodsLayout;
        TextView price;
        TextView goodsCount;
        LinearLayoutCompat functionLayout;
        LinearLayout editorLayout;
        TextView cancelButton;
        TextView deleteButton;

        boolean expanded;

        /**
         * Built once per goods line during binding and never stored in a tag.
         */
        static class GoodsItemHolder{
            RelativeLayout itemView;
            RecyclingImageView icon;
            TextView name;
            TextView description;
            TextView price;
            TextView count;
        }
    }

    /**
     * Returns the amount styled as spans, with sizes in dp because the second AbsoluteSizeSpan
     * argument is true. Null returns an empty builder.
     */
    private SpannableStringBuilder buildAmountText(String amount, boolean total){
        if(amount == null){
            return new SpannableStringBuilder("");
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(amount);
        try {

            AbsoluteSizeSpan descriptionSpan = new AbsoluteSizeSpan(12, true);
            AbsoluteSizeSpan yuanSpan = new AbsoluteSizeSpan(10, true);
            AbsoluteSizeSpan amountSpan = new AbsoluteSizeSpan(16, true);
            StyleSpan sytle = new StyleSpan(Typeface.BOLD);

            if (total) {
                String temp;
                // The sign is added only when missing, so "12.50" and "¥12.50" both end up as
                // "¥12.50".
                if (!amount.contains("¥")) {
                    temp = String.format("¥%s", amount);
                } else {
                    temp = amount;
                }

                if (!amount.contains("合计")) {
                    temp = String.format("合计：%s", temp);
                }
                // The builder now holds temp, so the indexes taken from temp below are valid
                // inside it.
                ssb.replace(0, ssb.length(), temp);

                // The spans are placed with indices taken from temp, which the builder now
                // holds. Example with amount "合计：¥12.50": the label 0–2 is 12dp, the
                // "¥" at 3 is 10dp, and "12.50" from 4 to 9 is 16dp bold.
                ssb.setSpan(descriptionSpan, 0, temp.indexOf("："), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(yuanSpan, temp.indexOf("¥"), temp.indexOf("¥") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(amountSpan, temp.indexOf("¥") + 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(sytle, temp.indexOf("¥") + 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else{
                String temp;
                if(!amount.contains("¥")){
                    temp = String.format("¥%s",amount);
                }
                else{
                    temp = amount;
                }
                ssb.replace(0, ssb.length(), temp);
                // Example: "8" becomes "¥8"; "¥" at 0 to 1 is 10dp, and "8" at 1 to 2 is 16dp
                // bold.
                ssb.setSpan(yuanSpan, temp.indexOf("¥"), temp.indexOf("¥") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(amountSpan, temp.indexOf("¥") + 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(sytle, temp.indexOf("¥") + 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return ssb;
    }

    /**
     * The listener reads the button's text at click time, so the two action labels must match the
     * server-sent function names exactly.
     */
    private void bindFunctionClick(final int groupPosition, final int childPosition, final TextView view, final String targetUrl, final OrderInfo orderInfo){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = view.getText().toString();
                // "取消订单" and "联系客服" go to the action listener; any other label falls through to
                // the target URL.
                if(text.equals("取消订单")){
                    if(actionListener == null){
                        return;
                    }
                    actionListener.onCancelOrder(groupPosition,childPosition,orderInfo.getOrderNo());
                }
                else if(text.equals("联系客服")){
                    if(actionListener == null){
                        return;
                    }
                    actionListener.onContactUs();
                }
                else{
                    if(targetUrl == null){
                        return;
                    }
                    if(targetUrl.startsWith("tel://")){
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +targetUrl.split("tel://")[1]));
                        // Makes the dial intent start in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                    else {
                        // Any other non-null target, including non-tel schemes, is handed to the
                        // router.
                        com.rallaria.router.Router.startActivity(activity,targetUrl);
                    }
                }
            }
        });
    }

    /**
     * finalHidden=true collapses the view and ends GONE; false expands it and ends VISIBLE. A null
     * view is ignored.
     */
    private void animateVisibility(final View view, final boolean finalHidden){

        if(view == null){
            return;
        }

        final ScaleAnimation animation;

        // Only Y scales, and ScaleAnimation pivots at (0,0) by default, so the view folds toward
        // or unfolds from its top edge: 1 to 0 to hide, 0 to 1 to show.
        if(finalHidden){
            animation = new ScaleAnimation(1.0f,1.0f,1.0f,0);
        }
        else{
            animation = new ScaleAnimation(1.0f,1.0f,0.0f,1.0f);
        }
        // Keeps the last frame applied after the animation ends, so the view does not snap back
        // before the visibility change below.
        animation.setFillAfter(true);
        // 动画执行时间，单位毫秒
        animation.setDuration(150);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // An expanding view must be VISIBLE when it starts, or the grow animation would
                // not be seen.
                if(!finalHidden){
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sets the final visibility only when the animation ends, so a hidden editor stops
                // taking layout space only after it has shrunk.
                if(finalHidden){
                    view.setVisibility(View.GONE);
                }
                else{
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Called once per updateGroups call after completion or failure, so callers can rely on it in
     * both outcomes.
     */
    public interface OnFinishListener{

        void notifyFinish();
    }

    /**
     * Replaces any earlier listener; null turns notification off.
     */
    public void setOnFinishListener(OnFinishListener listener){
        this.finishListener = listener;
    }

    /**
     * Cancel and contact come from function buttons matched by label, delete from the row editor,
     * and goto-pay from the placeholder group's button.
     */
    public interface OnOrderActionListener{

        void onCancelOrder(int groupPosition, int childPosition,String orderNo);

        void onDeleteOrder(int groupPosition, int childPosition,String orderNo);

        void onGotoPay();

        void onContactUs();
    }

    /**
     * Checked at click time, so a listener set after binding still receives clicks from
     * already-bound rows.
     */
    public void setActionListener(OnOrderActionListener listener){
        this.actionListener = listener;
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged for visible rows to pick up the change.
     */
    public void setEditable(boolean editable){
        this.editable = editable;
    }
}
