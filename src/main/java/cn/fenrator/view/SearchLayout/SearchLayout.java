/*
 * Builds a search screen inside this LinearLayout from the msearchlayout layout: a text field with
 * clear and action buttons, a history grid, a hot-terms grid, a recommend toggle and a network
 * retry panel. Typing a non-empty text switches to the hint view and passes the text to the
 * SearchListener; emptying the field returns to the result view. Keyboard submit, the action
 * button and retry all go through doSearch, which moves the keyword to the front of a bounded
 * history, hides the keyboard and reports the search. Calls into the listener are guarded by null
 * checks, so without a listener doSearch, clearing history and the hint view do nothing.
 */
package cn.fenrator.view.SearchLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenrator.dcb.common.utils.NetworkUtils;

import java.util.ArrayList;

import n.fenrator.view.SearchLayout.R;

public class SearchLayout extends LinearLayout {
    Context context;
    private LinearLayout rootLayout;
    private String hint = "";
    private View resultView;
    private View hintView;
    private FrameLayout contentZone;
    private RecyclerView resultList;
    private RecyclerView hintList;
    private View topView;
    private ImageView backButton;
    private ImageView deleteButton;
    private ImageView clearHistoryButton;
    private EditText searchEdit;
    private Button retryButton;
    private TextView actionButton;
    private SearchGridView historyGrid;
    private SearchGridView hotGrid;
    private SearchListener listener;
    private cn.fenrator.view.SearchLayout.SearchAdapter historyAdapter;
    private LinearLayout recommendHolder;
    private LinearLayout unrecommendHolder;
    private ImageView findSeeButton;
    private View.OnClickListener tagClickListener;
    /**
     * The same list object is held by historyAdapter and passed whole to onHistoryChanged, so
     * edits here reach the grid after notifyDataSetChanged and are visible to the listener.
     */
    private ArrayList<String> historyList = new ArrayList<>();
    private ArrayList<String> hotList = new ArrayList<>();
    boolean enabled = false;
    /**
     * Both labels are loaded from string resources in initViews; the action button shows
     * verifyText while the field has text and cancelText when it is empty, and click handlers
     * compare against verifyText to pick search or back.
     */
    private String cancelText = "";
    private String verifyText = "";
    /**
     * Cap used by doSearch: once the history holds 15 entries, the last (oldest) one is dropped
     * before a new keyword goes in at index 0.
     */
    private int maxHistorySize = 15;
    private RelativeLayout retryLayout;
    private ScrollView scrollView;
    private int backgroundRes;

    public SearchLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor reads the attributes, so hint and backgroundRes are set here
        // before initViews runs, and searchEdit.setHint picks up the attribute value; the other
        // constructors keep the empty hint.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.searchmlist);
        this.hint = typedArray.getString(R.styleable.searchmlist_search_hint);
        this.backgroundRes = typedArray.getResourceId(
                R.styleable.searchmlist_search_baground, R.drawable.search_baground_shap);
        // The typed array must be recycled after both reads and is not used afterwards.
        typedArray.recycle();
        initViews();
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    private void showHintView() {
        resultView.setVisibility(GONE);
        hintView.setVisibility(VISIBLE);
    }

    /**
     * Also shows the scroll view and keeps resultList hidden, matching the state initViews sets
     * up.
     */
    public void showResultView() {
        resultView.setVisibility(VISIBLE);
        hintView.setVisibility(GONE);
        scrollView.setVisibility(VISIBLE);
        resultList.setVisibility(GONE);
    }

    /**
     * Views are looked up from the inflated root and stored in fields; setListeners has to run
     * last because its handlers use those fields, and historyAdapter wraps historyList itself, not
     * a copy.
     */
    private void initViews() {
        cancelText = getResources().getString(R.string.search_cancel);
        verifyText = getResources().getString(R.string.search_verify);
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.msearchlayout, null);
        topView = rootLayout.findViewById(R.id.msearch_top);
        contentZone = (FrameLayout) rootLayout.findViewById(R.id.flContentZone);
        retryLayout = (RelativeLayout) rootLayout.findViewById(R.id.rlRetryGetData);
        retryButton = (Button) rootLayout.findViewById(R.id.btnRetry);
        scrollView = (ScrollView) rootLayout.findViewById(R.id.scrollView);
        hintView = rootLayout.findViewById(R.id.viewHint);
        resultView = rootLayout.findViewById(R.id.viewResult);
        backButton = (ImageView) rootLayout.findViewById(R.id.btnBack);
        addView(rootLayout);
        deleteButton = (ImageView) rootLayout.findViewById(R.id.ib_searchtext_delete);
        searchEdit = (EditText) rootLayout.findViewById(R.id.et_searchtext_search);
        searchEdit.setHint(hint);
        searchEdit.setCompoundDrawablePadding(15);
        actionButton = (TextView) rootLayout.findViewById(R.id.buttonback);
        clearHistoryButton = (ImageView) rootLayout.findViewById(R.id.clear_history);
        historyGrid = (SearchGridView) rootLayout.findViewById(R.id.history_grid);
        // A transparent selector removes the grid's default press highlight.
        historyGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        historyAdapter = new cn.fenrator.view.SearchLayout.SearchAdapter(context, historyList);
        historyGrid.setAdapter(historyAdapter);
        hotGrid = (SearchGridView) rootLayout.findViewById(R.id.hotGrid);
        hotGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        recommendHolder = (LinearLayout) rootLayout.findViewById(R.id.recommed_holder);
        unrecommendHolder = (LinearLayout) rootLayout.findViewById(R.id.unrecommed_holder);
        findSeeButton = (ImageView) rootLayout.findViewById(R.id.find_see);
        resultList = (RecyclerView) rootLayout.findViewById(R.id.resultList);
        resultList.setVisibility(GONE);
        hintList = (RecyclerView) rootLayout.findViewById(R.id.hintList);
        setListeners();
    }

    private void setListeners() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers the keyboard's search action and a hardware Enter key; event is null for
                // plain editor actions, hence the check. Returning true marks the action as
                // handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyword = searchEdit.getText().toString().trim();
                    doSearch(keyword);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Acts as search or cancel depending on its current label, and then checks the network
        // regardless of which branch ran: with no connection the content zone is hidden and the
        // retry panel shown, otherwise the reverse.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEdit.getText().toString().trim();
                if (actionButton.getText().toString().equals(verifyText)) {
                    doSearch(keyword);
                } else {
                    if (listener != null)
                        listener.onBack();
                }
                if (!NetworkUtils.isNetworkConnected(context)) {
                    contentZone.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                } else {
                    contentZone.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                }
            }
        });
        // Repeats the action button's logic, so a retry searches again when the field has text and
        // a successful check hides the retry panel.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEdit.getText().toString().trim();
                if (actionButton.getText().toString().equals(verifyText)) {
                    doSearch(keyword);
                } else {
                    if (listener != null)
                        listener.onBack();
                }
                if (!NetworkUtils.isNetworkConnected(context)) {
                    contentZone.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                } else {
                    contentZone.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                }
            }
        });
        clearHistoryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local history is cleared only when a listener will be told about it, so the
                // grid and the listener's copy stay in step.
                if (listener != null) {
                    historyList.clear();
                    historyAdapter.notifyDataSetChanged();
                    listener.onClearHistory();
                }
            }
        });
        tagClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = ((TextView)v).getText().toString();
                doSearch(keyword);
            }
        };
        // Tapping a history or hot entry calls onSearch directly, without doSearch, so the history
        // order is left as it is and the keyboard stays open.
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onSearch(historyList.get(position).trim());
                }
            }
        });
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onSearch(hotList.get(position).trim());
                }
            }
        });
        // The find-see button and a tap on unrecommendHolder flip which of the two holders is
        // visible.
        findSeeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                recommendHolder.setVisibility(View.GONE);
                unrecommendHolder.setVisibility(View.VISIBLE);
            }
        });
        unrecommendHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                unrecommendHolder.setVisibility(View.GONE);
                recommendHolder.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Callers trim the text first, so a field holding only spaces becomes "" and is ignored here,
     * as is any search made while no listener is set.
     */
    private void doSearch(String keyword) {
        if (listener != null && !keyword.equals("")) {
            // Put the keyword at the top of the history unless it already is there
            if (historyList.size() <= 0 || !historyList.get(0).equals(keyword)) {
                // Only the first entry is compared, so a keyword already further down is inserted
                // again. Example: with 15 entries and a new keyword "x", the last entry is removed
                // and "x" is put at index 0, leaving 15.
                if (historyList.size() == maxHistorySize && historyList.size() > 0) {
                    historyList.remove(historyList.size() - 1);
                }
                historyList.add(0, keyword);
                historyAdapter.notifyDataSetChanged();
                listener.onHistoryChanged(historyList);
            }
            // This looks up the same EditText as searchEdit; focus is cleared and its window token
            // is used to hide the soft keyboard before the search is reported.
            EditText edit = (EditText) findViewById(R.id.et_searchtext_search);
            edit.clearFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            // The listener is told about the search only after the history has been updated and
            // onHistoryChanged has run.
            listener.onSearch(keyword);
        }
    }

    /**
     * Keeps the delete button, the action button label and the visible view in step with whether
     * the field is empty.
     */
    private class SearchTextWatcher implements TextWatcher {

        public SearchTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: typing "a" shows the delete button, sets the label to verifyText, reports
            // "a" through onInputChanged and switches to the hint view; deleting back to "" shows
            // the result view again.
            if (s.length() > 0) {
                deleteButton.setVisibility(View.VISIBLE);
                actionButton.setText(verifyText);
                String keyword = "";
                if (s != null) {
                    keyword = s.toString();
                }

                if (listener != null) {
                    historyAdapter.notifyDataSetChanged();
                    listener.onInputChanged(keyword);
                    showHintView();
                }

            } else {
                showResultView();
                deleteButton.setVisibility(View.GONE);
                actionButton.setText(cancelText);
            }
        }
    }

    /**
     * Callbacks the host supplies; onHistoryChanged receives the live history list rather than a
     * snapshot.
     */
    public interface SearchListener {
        void onHistoryChanged(ArrayList<String> histories);
        void onClearHistory();
        void onInputChanged(String keyword);
        void onSearch(String keyword);
        void onBack();
    }
}
