/*
 * Runs the water, electricity and gas recharge screen: an always-expanded list of the user's
 * account numbers grouped by family, a grid of payment services, and a rotating notice bar with a
 * second copy pinned near the title. onCreate binds the views, then initData wires an adapter over
 * the shared lists groupList2, groupId and map and starts the group query; loadNotices,
 * setListener and loadLifePay follow. refreshGroups refills those shared lists from each group
 * response. Tapping an account runs queryBill, whose response status picks the routed screen to
 * open, and a long press offers deletion followed by a reload. Notice ids are stored in a local
 * ORMLite table once dismissed, so only unseen notices keep the bars visible.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.listener.ItemClickListener;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.ApplicationApi;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.ConfigBean;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.vo.TopMenuListResp;
import cn.fenrator.dcb.common.widget.DcbScrollView;
import cn.fenrator.dcb.common.widget.FixedExpandableListView;
import cn.fenrator.dcb.common.widget.GridListView;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.unit.basicservice.adapter2.LifeRechargeAdapter;
import cn.fenrator.dcb.unit.basicservice.model.NoticeBean;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.vo.NoticeResp;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.dcb.unit.basicservice.vo3.TradeHeader;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.DatabaseHelper;
import cn.fenrator.thirdparty.db.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.dao.Dao;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RouterActivity("dcb://lifeRecharge")
public class LifeRechargeActivityV4 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, ItemClickListener<GroupInfoResp.DataBean.FamilysBean.ConsBean> {

    RelativeLayout leftLayout;
    ImageButton rightButton;
    /**
     * Grouped account list; group clicks are swallowed in initData, so groups stay expanded.
     */
    FixedExpandableListView groupList;//分组列表
    TextView titleView;
    DcbScrollView contentScroll;
    View topLine;
    ImageView noticeClose;
    TextView noticeText;
    LinearLayout noticeLayout;
    TextView noticeTopText;
    ImageView noticeTopClose;
    LinearLayout noticeTopLayout;
    LinearLayout emptyTipLayout;

    /**
     * Shown in place of contentScroll when the group query fails.
     */
    RelativeLayout retryLayout;//重试布局
    Button retryButton;//重试按钮

    private RelativeLayout navTopBar;  //自定义标题栏（内）
    private List<String> groupList2;
    private List<String> groupId;//组id
    /**
     * Keyed by family name; a LinkedHashMap keeps families in arrival order, and several families
     * with the same name share one entry.
     */
    private HashMap<String, List<GroupInfoResp.DataBean.FamilysBean.ConsBean>> map;//组名-列表子项
    private LifeRechargeAdapter myAdapter;
    /**
     * Stays null if getDao throws in onCreate; rows hold ids of notices the user has dismissed.
     */
    private Dao noticeDao;

    private List<NoticeResp.DataBean> noticeList;
    private NoticeResp noticeResp;
    /**
     * Last account tapped; the NOACCOUNT branch of queryBill reads its type, id and family id
     * rather than the request arguments.
     */
    private GroupInfoResp.DataBean.FamilysBean.ConsBean userCons = new GroupInfoResp.DataBean.FamilysBean.ConsBean();//用户点击的户号
    /**
     * Index of the next notice to display; showNotices wraps it with modulo before use and then
     * advances it.
     */
    private int noticeIndex = 0;
    /**
     * True while at least one notice has no stored read row; the scroll listener uses it to decide
     * whether the top notice bar may appear.
     */
    private boolean upFlag = false;
    /**
     * Set on the first scroll event and never reset; updateUnreadNotices only shows the top bar
     * once it is true.
     */
    private boolean isTop = false;
    private TopMenuListResp.DataBean.QaInfoBean qaInfo;
    private ShowTopDialog topMenu;
    /**
     * Becomes true the first time a group query subscribes, which limits the loading dialog to
     * that first query and lets onResume reload groups afterwards.
     */
    private boolean isShow = false;

    //用户信息
    private List<GroupInfoResp.DataBean.FamilysBean.ConsBean> ll = new ArrayList<>();
    //未读公告信息
    private List<NoticeResp.DataBean> unreadNotices = new ArrayList<>();

    /**
     * Must run right after setContentView, because initData and setListener dereference these
     * fields.
     */
    private void bindViews() {
        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        rightButton = (ImageButton) findViewById(R.id.ibRight);
        groupList = (FixedExpandableListView) findViewById(R.id.expandableListView);
        titleView = (TextView) findViewById(R.id.navTitle);
        contentScroll = (DcbScrollView) findViewById(R.id.sLayoutContent);
        topLine = findViewById(R.id.topLine);
        noticeText = (TextView) findViewById(R.id.tvNotice);
        noticeClose = (ImageView) findViewById(R.id.close);
        noticeLayout = (LinearLayout) findViewById(R.id.noticeLL);
        noticeTopText = (TextView) findViewById(R.id.tvNoticeTop);
        noticeTopClose = (ImageView) findViewById(R.id.closeTop);
        noticeTopLayout = (LinearLayout) findViewById(R.id.noticeLLTop);
        emptyTipLayout = (LinearLayout) findViewById(R.id.rlEmptyTip);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: views are bound before initData touches groupList, and initData must
        // create the adapter before any group response reaches refreshGroups.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_recharge_v4);
        bindViews();
        // Registers lrLeft and ibRight with the base class click dispatch, which ends in
        // onViewClicked.
        OnClick(R.id.lrLeft, R.id.ibRight);

        try {
            //获取公告数据dao
            noticeDao = DatabaseHelper.getInstance().getDao(NoticeBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //适配透明状态栏（内）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the custom bar is pushed down by the status bar height so its content
            // does not sit under the status bar.
            navTopBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) navTopBar.getLayoutParams();
            // Adds to the existing margin instead of replacing it; setting the params object is
            // not needed because it is the view's own instance.
            layoutParams.topMargin += PhoneUtils.getStatusBarHeight(this);
        }

        initData();

        //请求公告接口
        loadNotices();

        setListener();
        loadLifePay();

    }

    /**
     * Reads the saved district code and asks the application API for the service configuration of
     * that district, using a fixed district code when none is saved or the saved one is empty.
     */
    private void loadLifePay() {
        String val = $SP.$("districtCodeStr").getValue();
        if (StringUtils.isEmpty(val)) {
            val = "411002";
        }
        // The base class helper runs the request and passes the parsed ConfigBean to
        // onConfigLoaded.
        $($API.$(ApplicationApi.class).lifePay(val), LifeRechargeActivityV4.this::onConfigLoaded);
    }

    private void onConfigLoaded(ConfigBean configBean) {
        renderServices(configBean);
    }

    /**
     * Rebuilds the service container from scratch: basic services come first, then dynamic ones,
     * all packed into one ServiceBean shown as a three-column grid.
     */
    private void renderServices(ConfigBean configBeans) {
        ((LinearLayout) $(R.id.cs)).removeAllViews();
        List<ServiceBean> serviceBeans = new ArrayList<>();
        serviceBeans.addAll(configBeans.getBasicInfo());
        serviceBeans.addAll(configBeans.getDynamicInfo());
        ServiceBean s = new ServiceBean();
        s.setDataList(serviceBeans);
        GridListView v = new GridListView(LifeRechargeActivityV4.this);
        v.bind(s, R.layout.grid_service_item4, 3);
        // 10 dp of side padding converted to pixels for the current screen density; spacing
        // between cells is zeroed so the item layout alone sets the gaps.
        int padding = rxgalleryfinal.utils.DisplayUtils.dip2px(context, 10.0F);
        v.setPadding(padding, 0, padding, 0);
        v.serviceGrid.setVerticalSpacing(0);
        v.serviceGrid.setHorizontalSpacing(0);
        ((LinearLayout) $(R.id.cs)).addView(v);
    }

    @Override
    public void onPause() {
        // Closes the loading dialog and the top menu so neither outlives the visible screen.
        super.onPause();
        hideLoadingDialog();
        if (topMenu != null)
            topMenu.dismiss();
    }

    @Override
    public void initData() {

        retryButton = (Button) findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(this);
        retryLayout = (RelativeLayout) findViewById(R.id.retryGetData);

        // Raw pixel width; with a 1080 px screen the indicator bounds below become 1040 to 1070.
        int width = getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度

        groupList.setOnGroupExpandListener(this);
        groupList.setOnGroupCollapseListener(this);

        groupList.setGroupIndicator(null);
        groupList.setIndicatorBounds(width - 40, width - 10);//设置右侧箭头位置

        //拦截分组点击，分组不可折叠
        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list never toggles a group and the
                // groups opened by expandAllGroups stay open.
                return true;
            }
        });

        // These three collections are handed to the adapter by reference; refreshGroups mutates
        // them in place and then notifies the adapter.
        groupList2 = new ArrayList<>();
        map = new LinkedHashMap<>();
        groupId = new ArrayList<>();

        myAdapter = new LifeRechargeAdapter(this, groupList2, groupId, map);
        myAdapter.setListener(this);

        groupList.setAdapter(myAdapter);

        // The top menu is anchored to the right button and loads its entries through reload before
        // they are read.
        topMenu = new ShowTopDialog(this, rightButton, getActivityUril(), "", "水电燃");
        topMenu.reload();
        qaInfo = topMenu.getQaInfo2();
        // The right button only appears when the menu has at least one title, so an empty menu
        // cannot be opened.
        if (topMenu.getTitleList().size() != 0) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        //加载户号信息
        quryGroupInfo();
    }

    /**
     * 展开所有分组
     */
    private void expandAllGroups() {
        // Expands only as many groups as have a name in groupList2, the list of families that kept
        // a valid account.
        for (int i = 0, count = groupList2.size(); i < count; i++) {
            groupList.expandGroup(i);//初始化，展开所有的groupItem
        }
    }

    /**
     * 刷新分组信息
     */
    private void refreshGroups(List<GroupInfoResp.DataBean.FamilysBean> familysBeen) {

        map.clear();
        groupList2.clear();
        groupId.clear();
        ll.clear();
        // The adapter is told about the cleared data before the loop so it never draws the rows of
        // the previous response.
        myAdapter.notifyDataSetChanged();

        //遍历主分组
        for (GroupInfoResp.DataBean.FamilysBean f : familysBeen) {

            TradeHeader child = new TradeHeader();

            String group = "";
            group = f.getName();
            String gId = "";
            gId = f.getId();
            //子分组所对应的数据
            List<GroupInfoResp.DataBean.FamilysBean.ConsBean> itemMap = null;
            // Looking up the existing list merges families that share a name into one group.
            itemMap = map.get(group);
            if (itemMap == null) {
                itemMap = new ArrayList<>();
            }
            for (GroupInfoResp.DataBean.FamilysBean.ConsBean c : f.getCons()) {
                itemMap.add(c);
                // Written once per account, so the flag only reads false after a response with at
                // least one account; onItemLongClick sets it to true.
                new $SP("deleteOver", "false").save();
            }
            //过滤无效的数据
            for (GroupInfoResp.DataBean.FamilysBean.ConsBean cb : itemMap) {
                if (cb.getConsNo() != null) {
                    // contains checks keep each name and id once, even when several valid accounts
                    // belong to the same family.
                    if (!groupList2.contains(group)) {

                        groupList2.add(group);
                    }
                    if (!groupId.contains(gId)) {

                        groupId.add(gId);
                    }
                }
            }

            // An explicit iterator is used because removing from the list inside a for-each loop
            // would throw ConcurrentModificationException.
            Iterator<GroupInfoResp.DataBean.FamilysBean.ConsBean> iterator = itemMap.iterator();
            while (iterator.hasNext()) {
                GroupInfoResp.DataBean.FamilysBean.ConsBean consBean = iterator.next();
                if (consBean.getConsNo() == null) {
                    iterator.remove();
                }
            }

            // The map entry is stored even when every account was dropped, leaving an empty list
            // for a family that has no name in groupList2.
            map.put(group, itemMap);
            myAdapter.notifyDataSetChanged();
            // Runs after every family, so groups are expanded as soon as the adapter knows about
            // them.
            expandAllGroups();
        }
    }

    /**
     * 获取户号信息
     */
    public void quryGroupInfo() {

        JSONObject json = new JSONObject();
        json.put("key", "value");
        $API.createDcbService(CnsFamilyApi.class)
                .listFamilyBaseCons(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<GroupInfoResp>bindToLifecycle())
                .subscribe(new Observer<GroupInfoResp>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                        // Only the first query shows the dialog; later reloads from onResume or
                        // deletion run without a new dialog.
                        if (!isShow) {
                            showLoadingDialog();
                            isShow = true;
                        }
                        // Restores the content in case an earlier failure left the retry layout
                        // showing.
                        contentScroll.setVisibility(View.VISIBLE);
                        retryLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(GroupInfoResp resq) {

                        if (resq.getStatus() == BaseResp.SUCC) {
                            List<GroupInfoResp.DataBean.FamilysBean> familysBeen = resq.getData().getFamilys();
                            // An empty family list shows the empty tip but still reaches
                            // refreshGroups, so old groups are cleared.
                            if (familysBeen.size() != 0) {
                                emptyTipLayout.setVisibility(View.GONE);

                                for (GroupInfoResp.DataBean.FamilysBean f : familysBeen) {
                                    if (f.getCons() != null && f.getCons().size() != 0) {
                                        for (GroupInfoResp.DataBean.FamilysBean.ConsBean cns : f.getCons()) {
                                            if (cns.getType().equals("01")) {

                                            } else if (cns.getType().equals("03")) {

                                            } else if (cns.getType().equals("05")) {

                                            }

                                        }
                                    }
                                }

                            } else {
                                emptyTipLayout.setVisibility(View.VISIBLE);
                            }
                            refreshGroups(familysBeen);
                        } else {
                            Toast.makeText(LifeRechargeActivityV4.this, resq.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Both the error and completion paths close the dialog, since only one of
                        // them runs per subscription.
                        hideLoadingDialog();

                        contentScroll.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Fetches notices for the types 03, 05 and 01 on the IO scheduler; on success the response is
     * stored, displayed and checked for unread entries, while network errors leave the notice bars
     * as they were.
     */
    private void loadNotices() {
        $API.createDcbService(GovServiceApi.class).fetchNotice("03,05,01")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<NoticeResp>bindToLifecycle())
                .subscribe(new Observer<NoticeResp>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(NoticeResp noticeResp) {

                        if (noticeResp.getStatus() == BaseResp.SUCC) {
                            // The field is set before showNotices because the close listeners and
                            // updateUnreadNotices read noticeResp rather than the local parameter.
                            LifeRechargeActivityV4.this.noticeResp = noticeResp;
                            noticeList = noticeResp.getData();
                            showNotices();
                            updateUnreadNotices();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 处理未读公告信息
     */
    private void updateUnreadNotices() {
        for (NoticeResp.DataBean dataBean : noticeResp.getData()) {
            String id = dataBean.getId();
            try {
                // A row with the same noticeId means the notice was dismissed earlier.
                List query = noticeDao.queryBuilder().where().eq("noticeId", id).query();
                if (query != null && query.size() > 0) {
                    continue;
                } else {
                    unreadNotices.add(dataBean);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (unreadNotices.size() > 0) {
            upFlag = true;
            noticeLayout.setVisibility(View.VISIBLE);
            if (isTop) {
                noticeTopLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noticeLayout.setVisibility(View.GONE);
            noticeTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示公告信息
     */
    private void showNotices() {

        if (noticeList != null && noticeList.size() > 0) {
            updateUnreadNotices();
            // Closing either bar marks every notice in the response as read, so neither bar
            // reappears for those ids on a later visit.
            noticeClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //将所有公告设置为已读标记
                    NoticeBean bean;
                    for (NoticeResp.DataBean d : noticeResp.getData()) {
                        bean = new NoticeBean();
                        bean.setNoticeId(d.getId());
                        try {
                            // createOrUpdate keeps one row per id, so closing again does not add
                            // duplicates.
                            noticeDao.createOrUpdate(bean);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    //更新未读数量标记
                    upFlag = false;
                    noticeLayout.setVisibility(View.GONE);
                    noticeTopLayout.setVisibility(View.GONE);
                }
            });
            noticeTopClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //将所有公告设置为已读标记

                    NoticeBean bean;
                    for (NoticeResp.DataBean d : noticeResp.getData()) {
                        bean = new NoticeBean();
                        bean.setNoticeId(d.getId());
                        try {
                            noticeDao.createOrUpdate(bean);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    //更新未读数量标记
                    upFlag = false;
                    noticeLayout.setVisibility(View.GONE);
                    noticeTopLayout.setVisibility(View.GONE);
                }
            });
            if (noticeList != null){
                // Wrapping before get keeps the index inside the list even when a new response has
                // fewer notices than before.
                noticeIndex %= noticeList.size();
                // Final so the click handlers below open the notice shown at the moment they were
                // set.
                final NoticeResp.DataBean notice = noticeList.get(noticeIndex);
                // The title is drawn in grey and the link tip in blue brackets, joined by an em
                // space entity.
                String title = "<font color='#676767' size='13'>" + notice.getTitle() + "</font>" + "&emsp "
                        + "<font  color='#467EEA' size='13'>[" + notice.getLinkTip() + "]</font>";
                noticeText.setText(Html.fromHtml(title));
                // Focus on the bottom text lets a single-line marquee in the layout scroll, if the
                // layout defines one.
                noticeText.requestFocus();
                noticeTopText.setText(Html.fromHtml(title));
                noticeIndex++;

                noticeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<NoticeResp.DataBean> data = noticeList;
                        NoticeBean bean;
                        for (NoticeResp.DataBean d : data) {
                            bean = new NoticeBean();
                            bean.setNoticeId(d.getId());
                        }
                        // Opens the routed web client on the notice's link with the notice title
                        // as the page title and sharing turned on; the top bar handler below does
                        // the same.
                        String url = "dcb://webClient";
                        url = URLUtils.appendParam(url, "targetUrl", notice.getLinkUrl());
                        url = URLUtils.appendParam(url, "pageTitle", notice.getTitle());
                        url = URLUtils.appendParam(url, "shareEnable", true);
                        com.rallaria.router.Router.startActivity(LifeRechargeActivityV4.this, url);
                    }
                });

                noticeTopText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<NoticeResp.DataBean> data = noticeList;
                        NoticeBean bean;
                        for (NoticeResp.DataBean d : data) {
                            bean = new NoticeBean();
                            bean.setNoticeId(d.getId());
                        }
                        String url = "dcb://webClient";
                        url = URLUtils.appendParam(url, "targetUrl", notice.getLinkUrl());
                        url = URLUtils.appendParam(url, "pageTitle", notice.getTitle());
                        url = URLUtils.appendParam(url, "shareEnable", true);
                        com.rallaria.router.Router.startActivity(LifeRechargeActivityV4.this, url);
                    }
                });
            }

        }
    }

    /**
     * 查询户号账单
     */
    private void queryBill(String type, String consId, String consNo, String orgCode, String areaCode, String familyId, String newFamilyId, String newFamilyName, String unitOrgName, String consName, String unitOrgCode) {
        JSONObject json = new JSONObject();
        json.put("id", consId);
        json.put("type", type);
        json.put("areaCode", areaCode);
        json.put("orgCode", orgCode);
        json.put("consNo", consNo);
        json.put("familyId", familyId);
        json.put("unitOrgCode", unitOrgCode);
        json.put("unitOrgName", unitOrgName);
        json.put("consName", consName);

        if (StringValidator.isNotEmpty(newFamilyName)) {
            json.put("newFamilyName", newFamilyName);
        } else {
            json.put("newFamilyId", newFamilyId);
        }
        json.put("unitOrgName", unitOrgName);
        json.put("consName", consName);
        $API.createDcbService(CnsFamilyApi.class).queryBill(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<QueryBillResp>bindToLifecycle())
                .subscribe(new Observer<QueryBillResp>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        // The dialog is closed again by onError or onComplete, whichever ends the
                        // request.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(QueryBillResp billResp) {

                        if (billResp.getStatus() == BaseResp.SUCC) {
                            // A prepayable account always reaches the bill result page, even if
                            // nothing is owed.
                            if (!billResp.getData().isPrepayable()) {
                                // Only these exact zero spellings count as nothing owed; for
                                // example "0.00" takes the no-arrears route while "12.50" or
                                // "0.000" go on to the bill result page.
                                if (StringValidator.isEmpty(billResp.getData().getReceivable()) || billResp.getData().getReceivable().equals("0") || billResp.getData().getReceivable().equals("0.0") || billResp.getData().getReceivable().equals("0.00")) {
                                    String queryResult = "";
                                    try {
                                        // The whole response is URL-encoded so it can travel as
                                        // one query parameter; if encoding throws, an empty string
                                        // is sent.
                                        queryResult = java.net.URLEncoder.encode(JSON.toJSONString(billResp), "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    String url = "dcb://noArrearsQuery";
                                    url = URLUtils.appendParam(url, "rechargeType", type);
                                    url = URLUtils.appendParam(url, "orgQueryTitle", "暂未查询到欠费");

                                    url = URLUtils.appendParam(url, "userNo", consNo);
                                    url = URLUtils.appendParam(url, "billResp", queryResult);
                                    com.rallaria.router.Router.startActivity(context, url);
                                    // Returns so the bill result navigation below does not also
                                    // start.
                                    return;
                                }
                            }
                            String queryResult = "";
                            try {
                                // Only the data part is passed as billData, placed straight into
                                // the address before the other parameters are appended.
                                queryResult = java.net.URLEncoder.encode(JSON.toJSONString(billResp.getData()), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String url = "dcb://queryBillResult?billData=" + queryResult;
                            url = URLUtils.appendParam(url, "rechargeType", type);
                            url = URLUtils.appendParam(url, "orgCode", orgCode);
                            url = URLUtils.appendParam(url, "areaCode", areaCode);
                            url = URLUtils.appendParam(url, "userNo", consNo);
                            // Both values come from the pre-order parameters of the response and
                            // are read without a null check.
                            url = URLUtils.appendParam(url, "unitOrgCode", billResp.getData().getPreOrderParams().getUnitOrgCode());
                            url = URLUtils.appendParam(url, "queryTranNo", billResp.getData().getPreOrderParams().getQueryTranNo());
                            com.rallaria.router.Router.startActivity(context, url);
                        } else if (billResp.getStatus() == BaseResp.SERVICEERROR) {
                            showMessage(billResp.getMsg());
                        } else if (billResp.getStatus() == BaseResp.NOACCOUNT) {
                            String url = "dcb://inputWrongAccNoQuery";
                            // Built from userCons, the account recorded by onItemClick, so the
                            // wrong-account page gets the tapped account's type, id and family id.
                            url = URLUtils.appendParam(url, "type", userCons.getType());
                            url = URLUtils.appendParam(url, "cnsId", userCons.getId());
                            url = URLUtils.appendParam(url, "familyId", userCons.getFamilyId());
                            com.rallaria.router.Router.startActivity(context, url);
                        } else if (billResp.getStatus() == BaseResp.NOARREARS || billResp.getStatus() == BaseResp.ORGMAINTAIN || billResp.getStatus() == BaseResp.SERVICEERROR) {
                            String queryResult = "";
                            try {
                                queryResult = java.net.URLEncoder.encode(JSON.toJSONString(billResp), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String url = "dcb://noArrearsQuery";
                            url = URLUtils.appendParam(url, "rechargeType", type);
                            // Title and description come from the response data, unlike the fixed
                            // title of the zero-receivable route above.
                            url = URLUtils.appendParam(url, "orgQueryTitle", billResp.getData().getOrgQueryTitle());
                            url = URLUtils.appendParam(url, "orgQueryDesc", billResp.getData().getOrgQueryDesc());
                            url = URLUtils.appendParam(url, "billResp", queryResult);
                            com.rallaria.router.Router.startActivity(context, url);
                        } else {
                            showMessage(billResp.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        Toast.makeText(context, R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * 删除户号
     */
    private void deleteCons(GroupInfoResp.DataBean.FamilysBean.ConsBean bean, String cnsId, String familyId) {
        JSONObject json = new JSONObject();
        json.put("id", cnsId);
        json.put("familyId", familyId);
        $API.createDcbService(CnsFamilyApi.class).deleteCons(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<StateResp>bindToLifecycle())
                .subscribe(new Observer<StateResp>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(StateResp resp) {
                        showMessage(resp.getMsg());
                        // quryGroupInfo does not show a new loading dialog after the first query,
                        // so this dialog is the one the user sees during the reload.
                        quryGroupInfo();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        Toast.makeText(context, R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public void setListener() {

        contentScroll.setOnScrollChanged(new DcbScrollView.OnScrollListener() {

            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // Any scroll event marks the page as scrolled, which later lets
                // updateUnreadNotices show the top bar.
                isTop = true;
                if (y > 240) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText("水电燃");
                    topLine.setVisibility(View.VISIBLE);
                    if (upFlag) {
                        noticeTopLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    titleView.setVisibility(View.GONE);
                    topLine.setVisibility(View.GONE);
                    noticeTopLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {

        // Reloads accounts when coming back from pages that may have changed them, but only once a
        // first query has subscribed.
        if (isShow) quryGroupInfo();

        // Saves false for the enterTime preference on every resume.
        $SP isEnter = new $SP("enterTime", "false");
        isEnter.save();
        super.onResume();
    }

    @Override
    public void onViewClicked(View view) {
        int currentId = view.getId();
        if (currentId == R.id.lrLeft) {
            finish();
        } else if (currentId == R.id.ibRight) {
            if (topMenu != null)
                topMenu.show();
        }
    }

    @Override
    public void onItemClick(GroupInfoResp.DataBean.FamilysBean.ConsBean queryListBean) {
        //用户点击户号记录点击的哪一个户号
        userCons = queryListBean;

        queryBill(queryListBean.getType(), queryListBean.getId(), queryListBean.getConsNo(), queryListBean.getOrgCode(), queryListBean.getAreaCode(),
                null, null, null, queryListBean.getUnitOrgName(), queryListBean.getConsName(), queryListBean.getUnitOrgCode());
    }

    @Override
    public void onItemLongClick(final GroupInfoResp.DataBean.FamilysBean.ConsBean cons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCons(cons, cons.getId(), cons.getFamilyId());
                new $SP("deleteOver", "true").save();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Button colours are set after show because an AlertDialog only creates its buttons when
        // it is shown, and getButton returns null before that.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4981EE"));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4981EE"));
    }

    @Override
    public void onClick(View v) {

        if (v == retryButton) {
            initData();
        }
    }

    @Override
    public void onGroupExpand(int arg0) {
    }

    @Override
    public void onGroupCollapse(int arg0) {
    }


}
