/*
 * Runs the service search screen. An empty keyword shows a grid of suggested items, the history of
 * past searches and the default hint. A non-empty keyword fires three requests at once, for news,
 * government services (ZhenWu) and apps, and each reply fills its own section. Text edits, the
 * keyboard search key and history taps all route through refreshSearch. Stale replies are dropped
 * by comparing the keyword they were requested with against currentKeyword. The resultCount field,
 * shared by the three show methods, decides whether the empty-result panel appears. Tapping any
 * result opens its route and records its name in the saved keyword history.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.widget.FixedHeightGridView;
import cn.fenrator.dcb.common.widget.FixedHeightListView;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.unit.basicservice.adapterv3.AppSearchAdapter;
import cn.fenrator.dcb.unit.basicservice.adapterv3.HistoryWordsAdapter;
import cn.fenrator.dcb.unit.basicservice.adapterv3.InterestedAdapter;
import cn.fenrator.dcb.unit.basicservice.adapterv3.NewsSearchAdapter;
import cn.fenrator.dcb.unit.basicservice.adapterv3.ZhenWuAdapter;
import cn.fenrator.dcb.unit.basicservice.model.HistoryString;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.vo3.AppSearchResp;
import cn.fenrator.dcb.unit.basicservice.vo3.InterstedResp;
import cn.fenrator.dcb.unit.basicservice.vo3.NewsSearchResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ZhenWuResp;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;
import com.rallaria.router.RouterActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RouterActivity("dcb://searchApps")
public class ServiceSearchActivityV4 extends BaseActivity {
    RelativeLayout backButton;
    RelativeLayout topBar;
    TextView cancelText;
    EditText searchInput;
    FixedHeightGridView interestGrid;
    ImageView clearHistoryIcon;
    FixedHeightListView historyList;
    RelativeLayout historyZone;
    RelativeLayout initialZone;
    RelativeLayout applicationTitleZone;
    FixedHeightListView appResultList;
    RelativeLayout appResultZone;
    RelativeLayout zhenWuTitleZone;
    FixedHeightListView zhenWuResultList;
    RelativeLayout zhenWuResultZone;
    RelativeLayout newsTitleZone;
    FixedHeightListView newsResultList;
    RelativeLayout newsResultZone;
    LinearLayout searchResultZone;
    LinearLayout noResultZone;
    TextView shareText;
    View voiceSearchButton;
    TextView hotSearchText;
    Button deleteSearchButton;
    ImageButton rightButton;

    /**
     * History shown in historyList. showInterested rebuilds it from storage in newest-first order,
     * and the clear-history click empties it in place so the adapter built on it stays in step.
     */
    private List<HistoryString.HistoryKeywordsBean> historyKeywords = new ArrayList<>();
    /**
     * Text of the search box as of the last edit. Each show callback compares its request keyword
     * against this to discard replies that belong to an older keyword.
     */
    private String currentKeyword = "";
    private InterestedAdapter interestedAdapter;
    private HistoryWordsAdapter historyAdapter;
    private AppSearchAdapter appAdapter;
    private ZhenWuAdapter zhenWuAdapter;
    private NewsSearchAdapter newsAdapter;
    /**
     * Helper for the top-right menu button. It is built in initData, and its title list decides
     * whether rightButton is shown.
     */
    private ShowTopDialog searchHelper;

    /**
     * Must run right after setContentView and before initData or setListener, because both use
     * these fields without null checks.
     */
    private void bindViews() {
        backButton = (RelativeLayout) findViewById(R.id.lrLeft);
        topBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);
        cancelText = (TextView) findViewById(R.id.txCancle);
        searchInput = (EditText) findViewById(R.id.inputSearch);
        interestGrid = (FixedHeightGridView) findViewById(R.id.gvInterest);
        clearHistoryIcon = (ImageView) findViewById(R.id.txClearHistory);
        historyList = (FixedHeightListView) findViewById(R.id.lvHistoryItem);
        historyZone = (RelativeLayout) findViewById(R.id.rlHistoryZone);
        initialZone = (RelativeLayout) findViewById(R.id.initelZone);
        applicationTitleZone = (RelativeLayout) findViewById(R.id.txApplicationZone);
        appResultList = (FixedHeightListView) findViewById(R.id.lvApplicationResult);
        appResultZone = (RelativeLayout) findViewById(R.id.llApplicationZone);
        zhenWuTitleZone = (RelativeLayout) findViewById(R.id.txZhengWuZone);
        zhenWuResultList = (FixedHeightListView) findViewById(R.id.lvZhengWuResult);
        zhenWuResultZone = (RelativeLayout) findViewById(R.id.llZhengWuZone);
        newsTitleZone = (RelativeLayout) findViewById(R.id.txNewsZone);
        newsResultList = (FixedHeightListView) findViewById(R.id.lvNewsResult);
        newsResultZone = (RelativeLayout) findViewById(R.id.llNewsZone);
        searchResultZone = (LinearLayout) findViewById(R.id.llSearchResultZone);
        noResultZone = (LinearLayout) findViewById(R.id.noResultZone);
        shareText = (TextView) findViewById(R.id.txShare);
        voiceSearchButton = (View) findViewById(R.id.btnVoiceSearch);
        hotSearchText = (TextView) findViewById(R.id.txHotSearch);
        deleteSearchButton = (Button) findViewById(R.id.btnDeleteSearch);
        rightButton = (ImageButton) findViewById(R.id.ibRight);

    }
    /**
     * Each non-empty keyword resets the shared counter and starts all three searches. The order of
     * the calls does not set the order of the replies, so each show method must cope with arriving
     * first or last. An empty keyword falls back to the suggestion view instead.
     */
    void refreshSearch() {
        if (!StringValidator.isEmpty(currentKeyword)) {
            //do search
            resultCount = 0;
            // Example: typing "a" then "ab" starts two batches of requests. A reply for "a" that
            // arrives after the edit to "ab" fails the keyword check in its show method and
            // changes nothing.
            loadNews(currentKeyword);
            loadZhenWu(currentKeyword);
            loadApps(currentKeyword);

        } else {
            loadInterest();
        }
    }

    /**
     * The order is fixed: views are bound first, then initial visibility and the helpers are set
     * up, then listeners are attached.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_search_v4);
        bindViews();
        initData();
        setListener();
        // Posting defers the focus request until the queued message runs, after onCreate has
        // returned and the view is attached.
        searchInput.post(() -> {
            focusSearchInput();
        });
    }

    private void focusSearchInput() {
        searchInput.requestFocus();
    }

    /**
     * Runs on first start and again on each return from a launched page. loadInterest returns
     * early while a keyword is present, so search results survive coming back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadInterest();
    }

    /**
     * Sets the initial state: the cancel text, the suggestion grid and the hot-search label are
     * visible, while the result panel, the empty panel, the voice button, the share text and the
     * top bar are hidden.
     */
    @Override
    public void initData() {
        cancelText.setVisibility(View.VISIBLE);
        shareText.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);

        searchResultZone.setVisibility(View.GONE);
        noResultZone.setVisibility(View.GONE);
        voiceSearchButton.setVisibility(View.GONE);
        interestGrid.setVisibility(View.VISIBLE);
        hotSearchText.setVisibility(View.VISIBLE);
        searchHelper = new ShowTopDialog(ServiceSearchActivityV4.this,
                rightButton, getActivityUril(), "", "");
        searchHelper.reload();
        // The Handler is created on the thread running initData, so the check runs on that thread
        // one second after reload(). The menu button appears only if the title list is non-empty
        // at that moment, and otherwise it is hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchHelper.getTitleList().size() != 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchHelper.show();
                        }
                    });
                } else {
                    rightButton.setVisibility(View.GONE);
                }
            }
        }, 1000);
        // The keyboard's search action hides the soft keyboard and re-runs the current keyword.
        // Returning true consumes that action, and any other action id is left to the default
        // handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    refreshSearch();
                    return true;
                }
                return false;
            }
        });
        // Sets the message shown in noResultZone when no search section has results.
        TextView searchTips = (TextView) $(R.id.tvSearchEmptyTip);
        searchTips.setText("暂无您搜索的内容哟");
    }

    /**
     * Wires every user interaction. Tapping a result, a history entry or a suggestion, or editing
     * the text, all feed into either refreshSearch or saveHistory.
     */
    @Override
    public void setListener() {
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryString.HistoryKeywordsBean hot = ((HistoryWordsAdapter) parent.getAdapter()).getItem(position);
                cancelText.setVisibility(View.VISIBLE);
                searchResultZone.setVisibility(View.GONE);
                noResultZone.setVisibility(View.GONE);
                // setText triggers the TextWatcher below, which already updates currentKeyword and
                // runs refreshSearch. The assignment after it sets the same value again.
                searchInput.setText(hot.getName());
                currentKeyword = hot.getName();
            }
        });
        voiceSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.rallaria.router.Router.startActivity(ServiceSearchActivityV4.this, "dcb://voiceSearch");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearHistoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is emptied in place, not replaced, because historyAdapter was built on
                // the same list. The adapter is also cleared and refreshed when one exists.
                if (historyKeywords.size() != 0) {
                    historyKeywords.removeAll(historyKeywords);
                    if (historyAdapter != null) {
                        historyAdapter.clear();
                        historyAdapter.notifyDataSetChanged();
                    }
                }
                // A historyStrings entry with an empty value is saved, and the history section is
                // hidden whether or not there were any entries.
                $SP spDataMap = new $SP("historyStrings", "");
                spDataMap.save();
                historyZone.setVisibility(View.GONE);
            }
        });
        // The three result lists behave alike: open the item's link through the router, then save
        // a name from the item into history. News saves its category name, ZhenWu its item name
        // and apps the app name.
        newsResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsSearchResp.DataBean.ResultBean news = ((NewsSearchAdapter) parent.getAdapter()).getItem(position);
                com.rallaria.router.Router.startActivity(ServiceSearchActivityV4.this, news.getLinkUrl());
                saveHistory(news.getCategoryName());
            }
        });
        zhenWuResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZhenWuResp.DataBean.ResultBean zhenWu = ((ZhenWuAdapter) parent.getAdapter()).getItem(position);
                com.rallaria.router.Router.startActivity(ServiceSearchActivityV4.this, zhenWu.getLinkUrl());
                saveHistory(zhenWu.getItemName());
            }
        });

        appResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AppSearchResp.DataBean.ResultBean app = ((AppSearchAdapter) parent.getAdapter()).getItem(position);
                com.rallaria.router.Router.startActivity(ServiceSearchActivityV4.this, app.getUri());
                saveHistory(app.getName());
            }
        });
        // onTextChanged only toggles the clear button, while afterTextChanged drives the search.
        // Every edit, including a programmatic setText, starts a new round of requests.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    deleteSearchButton.setVisibility(View.GONE);
                } else {
                    deleteSearchButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text, for example through deleteSearchButton, leaves currentKeyword
                // empty, so refreshSearch shows the suggestions again.
                currentKeyword = s.toString();
                refreshSearch();
            }
        });
        deleteSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Marks the tapped cell as selected and redraws the grid, then opens the item's uri and
        // saves its name into history.
        interestGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InterestedAdapter interestedAdapter = (InterestedAdapter) parent.getAdapter();
                InterstedResp.DataBean.AppsBean interested = interestedAdapter.getItem(position);
                interestedAdapter.setSelectedPosition(position);
                interestedAdapter.notifyDataSetChanged();
                com.rallaria.router.Router.startActivity(ServiceSearchActivityV4.this, interested.getUri());
                InterstedResp.DataBean.AppsBean app = interestedAdapter.getItem(position);
                saveHistory(app.getName());
            }
        });
    }

    /**
     * Keeps the history as a list ordered oldest to newest, with no repeated names. The keyword is
     * appended at the end, and if it is already present the old entry is removed first. Example:
     * stored [a, b, c] with keyword "a" becomes [b, c, a], and showInterested later shows it
     * reversed as a, c, b.
     */
    private void saveHistory(String keyword) {
        $SP historyWords = $SP.$("historyStrings");
        List<HistoryString.HistoryKeywordsBean> keywordsBeans = new ArrayList<>();
        HistoryString historyString = new HistoryString();
        // Stored history is parsed only when the entry exists and its value is not "[]". Otherwise
        // the method starts from an empty HistoryString and an empty list.
        if (historyWords != null
                && !historyWords.getValue().equals("[]")
                && historyWords.getValue() != null) {
            historyString = JSON.parseObject(historyWords.getValue(), HistoryString.class);
            // A null parse result is replaced with a fresh object. A parsed object with null
            // keywords keeps the empty list built above.
            if (historyString != null) {
                if (historyString.getKeywords() != null) {
                    keywordsBeans = historyString.getKeywords();
                }
            } else {
                historyString = new HistoryString();
            }
        }
        // Names are compared with equals, so the match is exact and case-sensitive. Only the first
        // match is removed before the new entry is appended.
        boolean already = false;
        HistoryString.HistoryKeywordsBean tempKeYeords = new HistoryString.HistoryKeywordsBean();
        HistoryString.HistoryKeywordsBean addKeyWords = new HistoryString.HistoryKeywordsBean();
        if (keywordsBeans.size() != 0) {
            for (HistoryString.HistoryKeywordsBean keywordsBean : keywordsBeans) {
                if (keywordsBean.getName().equals(keyword)) {
                    already = true;
                    tempKeYeords = keywordsBean;
                    break;
                }
            }
            if (already) {
                keywordsBeans.remove(tempKeYeords);
                addKeyWords.setName(keyword);
                keywordsBeans.add(addKeyWords);
                historyString.setKeywords(keywordsBeans);
            } else {
                addKeyWords.setName(keyword);
                keywordsBeans.add(addKeyWords);
                historyString.setKeywords(keywordsBeans);
            }

        } else {
            addKeyWords.setName(keyword);
            keywordsBeans.add(addKeyWords);
            historyString.setKeywords(keywordsBeans);
        }
        // Overwrites the historyStrings entry with a value built from historyString.toString().
        // This string is what showInterested and the next saveHistory call parse back.
        $SP spDataMap = new $SP("historyStrings", JSON.toJSON(historyString.toString()).toString());
        spDataMap.save();
    }

    /**
     * Only resets the screen to suggestion mode when no keyword is set. It shows the initial zone
     * and the grid, hides every result panel, then requests the suggested items.
     */
    private void loadInterest() {
        if (!StringValidator.isEmpty(currentKeyword)) {
            return;
        }
        initialZone.setVisibility(View.VISIBLE);
        interestGrid.setVisibility(View.VISIBLE);
        hotSearchText.setVisibility(View.VISIBLE);
        searchResultZone.setVisibility(View.GONE);
        newsResultZone.setVisibility(View.GONE);
        noResultZone.setVisibility(View.GONE);
        $($API.$(CnsFamilyApi.class)
                .fetchInterestedItems(), data -> showInterested(data));
    }

    private void showInterested(InterstedResp.DataBean bean) {
        // The keyword can become non-empty while the suggestion request is in flight. In that case
        // the reply is ignored so it does not overwrite the search results.
        if (!currentKeyword.equals("")) {
            return;
        }

        // Each reply builds a new grid adapter, and the response's default text becomes the search
        // box hint.
        interestedAdapter = new InterestedAdapter(this, R.layout.grid_interested_item, bean.getApps());
        interestGrid.setAdapter(interestedAdapter);
        searchInput.setHint(bean.getDefaultText());
        $SP historyWords = $SP.$("historyStrings");
        // The stored history is read back on every suggestion load. This replaces the
        // historyKeywords list that the clear-history click operates on.
        historyKeywords = JSON.parseObject(historyWords.getJsonValue(), HistoryString.class).getKeywords();
        if (historyKeywords.size() != 0) {
            historyZone.setVisibility(View.VISIBLE);
        } else {
            historyZone.setVisibility(View.GONE);
        }
        // Stored order is oldest first, as appended by saveHistory, so reversing it puts the most
        // recent search at the top.
        Collections.reverse(historyKeywords);
        historyAdapter = new HistoryWordsAdapter(this, R.layout.list_historysearch_item, historyZone, historyKeywords);
        historyList.setAdapter(historyAdapter);
    }

    private void loadNews(String keyword) {
        // The keyword is captured at request time so showNews can tell whether currentKeyword has
        // changed by the time the reply arrives.
        final String tempKeyword = keyword;
        Log.d("ServiceSearch", $SP.$("districtCodeStr").getValue());
        $($API.$(CnsFamilyApi.class)
                .searchNews(keyword, $SP.$("districtCodeStr").getValue()), res -> showNews(tempKeyword, res));
    }

    /**
     * Number of sections (news, ZhenWu, apps) that have returned a non-empty result since the last
     * refreshSearch. Possible values are 0 to 3 per keyword.
     */
    private int resultCount;

    /**
     * Replies with a stale keyword are dropped. Otherwise the method switches to result mode and
     * shows the news section if it has items.
     */
    private void showNews(String keywords, NewsSearchResp.DataBean res) {
        if (!currentKeyword.equals(keywords)) {
            return;
        }

        interestGrid.setVisibility(View.GONE);
        hotSearchText.setVisibility(View.GONE);
        searchResultZone.setVisibility(View.VISIBLE);
        newsResultZone.setVisibility(View.VISIBLE);
        noResultZone.setVisibility(View.GONE);
        // A non-empty result fills the list, hides the initial zone and counts toward resultCount.
        // This tells sections that reply later not to show the empty panel.
        if (res.getResult().size() != 0) {
            newsAdapter = new NewsSearchAdapter(this, R.layout.list_search_news_item, res.getResult(), currentKeyword);
            newsResultList.setAdapter(newsAdapter);
            newsResultZone.setVisibility(View.VISIBLE);
            initialZone.setVisibility(View.GONE);
            resultCount += 1;
        } else {
            // The empty panel appears only if no earlier section had results. Example: news
            // returns nothing first, so resultCount is 0 and noResultZone is shown. Apps then
            // return two items, which hides noResultZone again and raises the count to 1.
            if (resultCount == 0) {
                newsAdapter = new NewsSearchAdapter(this, R.layout.list_search_news_item, res.getResult());
                newsResultList.setAdapter(newsAdapter);
                newsResultZone.setVisibility(View.GONE);
                searchResultZone.setVisibility(View.GONE);
                historyZone.setVisibility(View.GONE);
                newsResultZone.setVisibility(View.GONE);
                noResultZone.setVisibility(View.VISIBLE);
            }
            // In both empty cases the news section itself ends up hidden.
            newsResultZone.setVisibility(View.GONE);
        }
    }


    /**
     * Same pattern as loadNews, calling the government-service search with the stored district
     * code.
     */
    private void loadZhenWu(String keyword) {
        final String tempKeyword = keyword;
        $($API.$(CnsFamilyApi.class)
                .searchGovServices(keyword, $SP.$("districtCodeStr").getValue()), data -> showZhenWu(tempKeyword, data));
    }

    /**
     * Mirrors showNews for the ZhenWu section. It uses the same stale-keyword check and the same
     * resultCount rule for the empty panel.
     */
    private void showZhenWu(String keywords, ZhenWuResp.DataBean bean) {
        if (!currentKeyword.equals(keywords)) {
            return;
        }

        interestGrid.setVisibility(View.GONE);
        hotSearchText.setVisibility(View.GONE);
        searchResultZone.setVisibility(View.VISIBLE);
        zhenWuResultZone.setVisibility(View.VISIBLE);
        noResultZone.setVisibility(View.GONE);
        if (bean.getResult().size() != 0) {
            zhenWuAdapter = new ZhenWuAdapter(this, R.layout.list_search_zhenwu, bean.getResult(), currentKeyword);
            zhenWuResultList.setAdapter(zhenWuAdapter);
            zhenWuResultZone.setVisibility(View.VISIBLE);
            initialZone.setVisibility(View.GONE);
            resultCount += 1;
        } else {
            // Example: with news already counted (resultCount is 1), an empty ZhenWu reply only
            // hides its own section, and the news results stay visible.
            if (resultCount == 0) {
                zhenWuAdapter = new ZhenWuAdapter(this, R.layout.list_search_zhenwu, bean.getResult());
                zhenWuResultList.setAdapter(zhenWuAdapter);
                zhenWuResultZone.setVisibility(View.GONE);
                searchResultZone.setVisibility(View.GONE);
                newsResultZone.setVisibility(View.GONE);
                zhenWuResultZone.setVisibility(View.GONE);
                historyZone.setVisibility(View.GONE);
                noResultZone.setVisibility(View.VISIBLE);
            }
            zhenWuResultZone.setVisibility(View.GONE);
        }
    }


    /**
     * Same pattern as the other searches, calling the app search with the district code and the
     * captured keyword.
     */
    private void loadApps(String keyword) {
        final String tempKeyword = keyword;
        $($API.$(CnsFamilyApi.class)
                .searchApps(keyword, $SP.$("districtCodeStr").getValue()), data -> showApps(tempKeyword, data));
    }

    /**
     * Mirrors the other show methods for the app section, and also makes the application title
     * zone visible.
     */
    private void showApps(String keywords, AppSearchResp.DataBean bean) {
        if (!currentKeyword.equals(keywords)) {
            return;
        }

        searchResultZone.setVisibility(View.VISIBLE);
        applicationTitleZone.setVisibility(View.VISIBLE);
        noResultZone.setVisibility(View.GONE);
        interestGrid.setVisibility(View.GONE);
        hotSearchText.setVisibility(View.GONE);
        if (bean.getResult().size() != 0) {
            appAdapter = new AppSearchAdapter(this, R.layout.list_search_app_item, bean.getResult(), currentKeyword);
            appResultList.setAdapter(appAdapter);
            appResultZone.setVisibility(View.VISIBLE);
            initialZone.setVisibility(View.GONE);
            resultCount += 1;
        } else {
            // If all three replies are empty, every show method takes this branch, since
            // resultCount stays 0 throughout, and noResultZone stays visible.
            if (resultCount == 0) {
                appAdapter = new AppSearchAdapter(this, R.layout.list_search_app_item, bean.getResult());
                appResultList.setAdapter(appAdapter);
                appResultZone.setVisibility(View.GONE);
                searchResultZone.setVisibility(View.GONE);
                newsResultZone.setVisibility(View.GONE);
                historyZone.setVisibility(View.GONE);
                noResultZone.setVisibility(View.VISIBLE);
            }
            appResultZone.setVisibility(View.GONE);
        }
    }
}
