/*
 * Renders one bill, handed over as JSON, with its charging organisation, payable amount, itemised
 * records and payment notes. onCreate must run setContentView, bindViews, OnClick, setListener and
 * initData in that order, because the listeners and initData work on the views that bindViews
 * looks up. initData parses billBeanJson into QueryBillResp.DataBean and fills each area from it.
 * It takes the organisation icon and name from the service types cached in ConfigDataManagerV3,
 * matched by rechargeType. The listeners open the trade-record page, a two-entry popup menu and a
 * contact sheet, toggle the notes list, and reveal a title once the scroll view moves past a
 * threshold.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.dialog.IndicatorBuilder;
import cn.fenrator.dcb.common.dialog.IndicatorDialog;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.utils.DensityUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.dcb.common.widget.DcbScrollView;
import cn.fenrator.dcb.common.widget.FixedHeightListView;
import cn.fenrator.dcb.unit.basicservice.adapter.BaseAdapter;
import cn.fenrator.dcb.unit.basicservice.adapter.BaseViewHolder;
import cn.fenrator.dcb.unit.basicservice.adapter.BillDetailAdapter;
import cn.fenrator.dcb.unit.basicservice.adapterv3.OrgNoteAdapter;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;

import com.alibaba.fastjson.JSON;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity("dcb://billDetail")
public class NewBillDetailActivity extends BaseActivity {


    /**
     * Parsed payment notes, one single-entry map per note; initData clears and refills it before
     * handing it to OrgNoteAdapter.
     */
    private List<LinkedHashMap<String, String>> noteList = new ArrayList<>();
    /**
     * Name of the service item matched in initData, read later when building the trade-record
     * link; it stays empty when no item matches rechargeType.
     */
    private String itemName = "";

    @RouterField("billBean")
    private String billBeanJson = "";
    /**
     * rechargeType is compared with each service item's type to pick the organisation, and is
     * passed as the type parameter of the trade-record link; the empty defaults keep those equals
     * calls from meeting null.
     */
    @RouterField("rechargeType")
    private String rechargeType = "";
    /**
     * initData shows the bill zone only when isOwed equals "bill"; the empty default and any other
     * value hide it.
     */
    @RouterField("isOwed")
    private String isOwed = "";

    // 底部弹出框
    private List<String> itemTitles = new ArrayList<>();
    /**
     * Parallel to itemTitles: the popup adapter reads both at the same position, so the two lists
     * must be filled in step, as showIndicator does.
     */
    private List<Integer> itemIcons = new ArrayList<>();

    /**
     * Both values are taken from the parsed bill in initData and read again when a tip row is
     * tapped, so without a parsed bill the taps see the empty defaults.
     */
    private String contactInfo = "";//联系方式
    private String unitOrgName = "";//收费单位

    RecyclingImageView orgIcon;//机构ICON
    TextView orgNameText;//机构名称
    RelativeLayout moreTipLayout;//点击更多提示
    LinearLayout infoContainer;//信息容器
    RelativeLayout historyBillLayout;//历史账单提示
    LinearLayout billDetailContainer;//账单明细列表
    FixedHeightListView noteListView;//提示列表
    TextView amountText;//应付金额
    RelativeLayout amountZone;//金额区域
    ImageView nextIcon;//向下、向上图标
    TextView moreText;//更多文类
    View lineTop;//顶部分割线
    LinearLayout billZone;//账单明细区域
    RelativeLayout orgTipLayout;//收费单位提示
    TextView navTitleText;//标题文案
    DcbScrollView scrollView;//滚动视图
    View topLine;//标题分割线
    RelativeLayout moreTipTopLayout;//点击更多提示

    /**
     * 必须先setContentView后调用
     */
    private void bindViews() {
        orgIcon = (RecyclingImageView) findViewById(R.id.orgIcon);
        orgNameText = (TextView) findViewById(R.id.txOrgName);
        moreTipLayout = (RelativeLayout) findViewById(R.id.rlMoreTip);
        infoContainer = (LinearLayout) findViewById(R.id.linearLayoutInfoContainer);
        historyBillLayout = (RelativeLayout) findViewById(R.id.rlHistoryBill);
        billDetailContainer = (LinearLayout) findViewById(R.id.lvBillDetailContainer);
        noteListView = (FixedHeightListView) findViewById(R.id.lvNoteTip);
        amountText = (TextView) findViewById(R.id.txAmtNum);
        amountZone = (RelativeLayout) findViewById(R.id.rlAmtZone);
        nextIcon = (ImageView) findViewById(R.id.iconNext);
        moreText = (TextView) findViewById(R.id.txMore);
        lineTop = (View) findViewById(R.id.lineTop);
        billZone = (LinearLayout) findViewById(R.id.llBillZone);
        orgTipLayout = (RelativeLayout) findViewById(R.id.rlOrgTip);
        navTitleText = (TextView) findViewById(R.id.navTitle);
        scrollView = (DcbScrollView) findViewById(R.id.scrollView);
        topLine = (View) findViewById(R.id.topLine);
        moreTipTopLayout = (RelativeLayout) findViewById(R.id.rlMoreTipTop);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bill_detail_v4);

        bindViews();//此行代码必须在setContentView，绑定布局后，控件不为空

        // setListener runs afterwards and calls setOnClickListener on these same ids; a View keeps
        // a single click listener, so those later assignments replace any listener set here.
        OnClick(R.id.lrLeft, R.id.ibRight,
                R.id.rlMoreTipTop,
                R.id.rlMoreTip,
                R.id.rlHistoryBill,
                R.id.rlOrgTip
        );

        setListener();

        noteListView.setFocusable(false);
        initData();

    }

    @Override
    public void initData() {
        QueryBillResp.DataBean billBean = null;
        // Visibility is set before parsing so it applies even when the JSON yields no bill and the
        // method returns early; an empty record list later hides the zone regardless.
        if(isOwed.equals("bill")){
            billZone.setVisibility(View.VISIBLE);
        } else {
            billZone.setVisibility(View.GONE);
        }

        // fastjson maps the JSON fields onto DataBean; a null result stops initData here, leaving
        // amount, organisation, records and notes as the layout defines them.
        billBean = JSON.parseObject(billBeanJson, QueryBillResp.DataBean.class);
        if (billBean == null) {
            return;
        }

        if (billBean.getReceivable() != null && !billBean.getReceivable().isEmpty()) {
            amountZone.setVisibility(View.VISIBLE);
            amountText.setText(billBean.getReceivable() + "");
        } else {
            amountZone.setVisibility(View.VISIBLE);
        }

        contactInfo = billBean.getContactInfo();
        unitOrgName = billBean.getUnitOrgName();

        // 收费单位提示条
        if (!StringValidator.isEmpty(contactInfo)) {
            // Shown only when a contact exists; otherwise the row keeps its layout visibility.
            orgTipLayout.setVisibility(View.VISIBLE);
        }

        // 机构信息
        ServiceTypesResp serviceTypesResp = ConfigDataManagerV3.getInstance().getServiceTypesResp();
        // Without the cached service types the organisation stays unnamed; the bill is still shown.
        Iterator allAppsIterator = serviceTypesResp == null ? new ArrayList().iterator() : serviceTypesResp.getData().getAllApps().iterator();

        // Every item of every category is checked and each match overwrites icon, name and
        // itemName, so with duplicate types the last match wins. With no match they keep their
        // layout defaults and itemName stays empty.
        while (allAppsIterator.hasNext()) {
            ServiceTypesResp.DataBean.AllAppsBean allAppsBean = (ServiceTypesResp.DataBean.AllAppsBean) allAppsIterator.next();
            Iterator appItemsIterator = allAppsBean.getAppItems().iterator();

            while (appItemsIterator.hasNext()) {
                ServiceTypesResp.DataBean.AllAppsBean.AppItemsBean bean = (ServiceTypesResp.DataBean.AllAppsBean.AppItemsBean) appItemsIterator.next();
                if (rechargeType.equals(bean.getType())) {
                    orgIcon.setImageURI(bean.getMiniIcon());
                    orgNameText.setText(bean.getName() + "");
                    itemName = bean.getName();
                }

            }
        }

        List<String> recordDetails = billBean.getRecordDetails();//所有账单的项名和值
        // An empty or missing record list hides the whole bill zone, overriding the isOwed choice
        // made at the top.
        if (recordDetails == null || recordDetails.size() == 0) {
            billZone.setVisibility(View.GONE);
        } else {
            billDetailContainer.setVisibility(View.VISIBLE);
            // 解析字符串
            for (int i = 0; i < recordDetails.size(); i++) {
                String recordDetailsItemString = recordDetails.get(i);

                // 每个字符串是单个账单，格式为 key:value$key:value
                List<HashMap<String, String>> values = new ArrayList();

                // Only strings containing "$" are rendered, so a record made of one pair such as
                // "amount:35" is skipped entirely and gets no list.
                if (!StringValidator.isEmpty(recordDetailsItemString) && recordDetailsItemString.contains("$")) {

                    // split takes a regular expression, where a bare $ is the end anchor, hence
                    // the escape; "item:Water$amount:35" gives ["item:Water", "amount:35"].
                    String[] recordDetailsItem = recordDetailsItemString.split("\\$");//根据【$】分割 key：value字符串数组

                    for (String keyValueString : recordDetailsItem) {
                        if (keyValueString.contains(":")) {
                            // Only the first two parts are kept: "time:10:30" gives key time and
                            // value 10 and drops the rest, while "time:" splits to a single part,
                            // fails the length check and is skipped.
                            String[] keyValueArray = keyValueString.split(":");
                            if (keyValueArray.length >= 2) {
                                // Each pair gets its own map so the list keeps the record's order
                                // for BillDetailAdapter.
                                HashMap<String, String> keyValueHashMap = new HashMap<>();

                                keyValueHashMap.put(keyValueArray[0], keyValueArray[1]);
                                values.add(keyValueHashMap);
                            }
                        }
                    }

                    // 账单详细的ListView
                    BillDetailAdapter billDetailAdapter = new BillDetailAdapter(this, values);
                    // Inflated with no parent, so the root's layout attributes are not applied;
                    // the layout's first child must be the FixedHeightListView that the cast
                    // expects.
                    FrameLayout billItemFl = (FrameLayout) getLayoutInflater().inflate(R.layout.lv_bill_detail_listview, null);
                    FixedHeightListView billItemListView = (FixedHeightListView) billItemFl.getChildAt(0);
                    billItemListView.setAdapter(billDetailAdapter);

                    // 添加分割线
                    ImageView divider = new ImageView(NewBillDetailActivity.this);
                    // 7 dp is converted to pixels, since LayoutParams heights are in pixels.
                    int height = DensityUtils.dp2px(NewBillDetailActivity.this, 7.0f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    divider.setLayoutParams(layoutParams);
                    divider.setImageDrawable(ContextCompat.getDrawable(NewBillDetailActivity.this, R.drawable.img_line_circle));
                    divider.setScaleType(ImageView.ScaleType.FIT_XY);

                    billDetailContainer.addView(billItemFl);

                    // 不是最后一个账单，添加分割线
                    if (i != recordDetails.size() - 1) {
                        billDetailContainer.addView(divider);
                    }
                }

            }
        }

        // 缴费提示
        ArrayList<String> tips = billBean.getAmtDetailNote();
        // A null note list hides the view; an empty one leaves it visible with an adapter over no
        // rows.
        if (tips == null) { // 提示为空
            noteListView.setVisibility(View.GONE);
        } else {
            // Cleared first so a second initData run does not append the same notes again.
            noteList.clear();
            noteListView.setVisibility(View.VISIBLE);
            // 解析提示
            for (String note : tips) {
                if (!StringValidator.isEmpty(note) && note.contains("$")) {
                    // "title$text" becomes one entry title→text; parts after the second are
                    // dropped, and notes without "$" are skipped.
                    String[] noteProperties = note.split("\\$");//根据【$】分割 key：value字符串数组

                    if (noteProperties.length >= 2) {
                        LinkedHashMap<String, String> noteHashMap = new LinkedHashMap<>();

                        noteHashMap.put(noteProperties[0], noteProperties[1]);
                        noteList.add(noteHashMap);
                    }
                }
            }

            OrgNoteAdapter orgNoteAdapter = new OrgNoteAdapter(this, noteList);
            noteListView.setAdapter(orgNoteAdapter);
        }

    }

    @Override
    public void setListener() {

        findViewById(R.id.lrLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.ibRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arguments go straight to showIndicator as its dim amount and dialog style.
                showIndicator(view, 0.9f, 689);
            }
        });

        findViewById(R.id.rlMoreTipTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(contactInfo, unitOrgName);
            }
        });

        findViewById(R.id.rlMoreTip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the notes list; the top line and arrow icon follow its visibility so the
                // three stay in step.
                if (noteListView.getVisibility() == View.VISIBLE) {
                    noteListView.setVisibility(View.GONE);
                    moreText.setText("");
                    lineTop.setVisibility(View.GONE);
                    nextIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_more_norma));
                } else {
                    noteListView.setVisibility(View.VISIBLE);
                    moreText.setText("");
                    lineTop.setVisibility(View.VISIBLE);
                    nextIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_close_normal_bill));
                }

            }
        });

        findViewById(R.id.rlHistoryBill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = URLUtils.appendParam("dcb://tradeRecord", "type", rechargeType);
                String urlWithName = URLUtils.appendParam(url, "itemName", itemName);
                com.rallaria.router.Router.startActivity(NewBillDetailActivity.this, urlWithName);
            }
        });

        findViewById(R.id.rlOrgTip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(contactInfo, unitOrgName);
            }
        });

        // Every scroll change re-evaluates the title; only the vertical offset is used.
        scrollView.setOnScrollChanged((scrollX, scrollY, oldScrollX, oldScrollY)
                -> updateTitleOnScroll(scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void updateTitleOnScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // At scrollY 121 the title and its line appear; at 120 or less both hide, so scrolling
        // back toward the top hides them again.
        if (scrollY > 120) {
            navTitleText.setVisibility(View.VISIBLE);
            navTitleText.setText("");
            topLine.setVisibility(View.VISIBLE);
        } else {
            navTitleText.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
        }
    }

    private void showIndicator(View view, float dimAmount, int style) {
        // Both lists are rebuilt on each call, so repeated opens show the same two entries instead
        // of a growing list.
        itemTitles.clear();
        itemIcons.clear();
        itemTitles.add("");
        itemIcons.add(R.drawable.img_record);
        itemTitles.add("");
        itemIcons.add(R.drawable.img_service);
        IndicatorBuilder builder = new IndicatorBuilder(this);
        IndicatorDialog dialog = builder.width(300)
                .height(-1)
                .radius(12)
                .bgColor(Color.BLACK)
                .style(style)
                .dimEnabled(true)
                .dimAmount(dimAmount)
                .layoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {
                    @Override
                    public void onBindView(Object holder, BaseViewHolder helper, int position) {
                        TextView tvTitle = (TextView) helper.getView(R.id.item_add);
                        tvTitle.setText(itemTitles.get(position));
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(itemIcons.get(position), 0, 0, 0);
                    }

                    @Override
                    public int getLayoutID(int layoutType) {
                        return R.layout.item;
                    }

                    @Override
                    public void onItemClick(View v, Object o, int position) {
                        // Position 0 pairs with the first title and the record icon and opens the
                        // trade record; every other position, here only 1, opens the help-center
                        // URL from AppConfigCache.
                        if (position == 0) {
                            String url = URLUtils.appendParam("dcb://tradeRecord", "type", rechargeType);
                            String urlWithName = URLUtils.appendParam(url, "itemName", itemName);
                            com.rallaria.router.Router.startActivity(NewBillDetailActivity.this, urlWithName);
                        } else {
                            com.rallaria.router.Router.startActivity(NewBillDetailActivity.this, AppConfigCache.getHelpCenterUrl());
                        }
                    }

                    @Override
                    public int getItemCount() {
                        // The row count follows itemTitles, so itemIcons must hold at least as
                        // many entries for onBindView.
                        return itemTitles.size();
                    }

                    @Override
                    public boolean clickable() {
                        return true;
                    }
                })
                .create();
        // Touching outside dismisses the popup; it is then shown anchored to the tapped button.
        dialog.setOutsideTouchCancelable(true);
        dialog.showAt(view);
    }

    /**
     * 显示联系电话或收费单位
     *
     * @param phoneNo
     * @param orgUnit
     */
    private void showTipDialog(String phoneNo, String orgUnit) {
        // Both the top hint row and the organisation row call this with contactInfo, which becomes
        // the sheet's first content argument.
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(this);
        mActionSheetDialog.setupContent(phoneNo, "", "");
        mActionSheetDialog.show();
    }

}
