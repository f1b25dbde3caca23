/*
 * Checks five shared widgets on their own under Robolectric: the indicator dialog, the refresh
 * header and footer, the home recommendation grid adapter and the search layout. Each test builds
 * its widget from the application context or a set-up activity, drives it through a public call or
 * a click, and reads back view text, sizes or adapter counts. The tests share no fields. Only the
 * dialog test idles the main looper before it inspects the shown window.
 */
package cn.fenrator.dcb.common;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.fenrator.dcb.common.adpater.HomeRecommendAdapter;
import cn.fenrator.dcb.common.dialog.IndicatorBuilder;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.widget.DynamicRefreshHeader;
import cn.fenrator.view.SearchLayout.SearchLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void indicatorDialogShownAtAPositionHasItsEntriesHeight() {
        // The dialog is built from a fully set-up activity, and the anonymous adapter below
        // creates its entry views with the same activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new IndicatorBuilder(activity).width(300).layoutManager(new LinearLayoutManager(activity))
                .adapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                        TextView entry = new TextView(activity);
                        // Each entry is at least 60 pixels high. With getItemCount returning 2,
                        // the expected window height is at least 2 × 60 = 120.
                        entry.setMinHeight(60);
                        return new RecyclerView.ViewHolder(entry) { };
                    }

                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    }

                    public int getItemCount() {
                        return 2;
                    }
                }).create().showAtPosition(10, 10);
        // Runs pending main-looper tasks so that any height the dialog sets after showing is in
        // place before the attributes are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The check is a lower bound, so a window as tall as its two entries passes whatever extra
        // space it adds.
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getAttributes().height >= 120);
    }

    @Test
    public void refreshFooterShowsItsTextWhenLoadMoreIsOn() {
        // With the flag true, the footer status is read straight after construction, with no state
        // call in between.
        View footer = new DynamicRefreshHeader(RuntimeEnvironment.getApplication(), true).getFooterView();
        assertEquals("加载中...", ((TextView) footer.findViewById(R.id.tv_normal_refresh_footer_status)).getText().toString());
    }

    @Test
    public void refreshHeaderTellsToReleaseWhenReady() {
        // With the flag false, the header's status view is fetched before setReadyState, so the
        // assertion shows that the call changes that same view.
        DynamicRefreshHeader header = new DynamicRefreshHeader(RuntimeEnvironment.getApplication(), false);
        TextView status = header.getHeaderView().findViewById(R.id.tv_normal_refresh_header_status);
        header.setReadyState();
        assertEquals("释放立即刷新", status.getText().toString());
    }
    @Test
    public void recycledHotTopicRowTakesTheOrdinaryLook() {
        // Position 0 gets the hot-topic title and position 1 an ordinary title, so row 1 can be
        // bound both fresh and onto a recycled hot-topic view.
        ServiceBean hot = new ServiceBean();
        hot.setTitle("今日热点");
        ServiceBean water = new ServiceBean();
        water.setTitle("水费");
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        HomeRecommendAdapter adapter = new HomeRecommendAdapter(RuntimeEnvironment.getApplication(), R.layout.home_item_recommend, Arrays.asList(hot, water));
        // This is the baseline: row 1 is inflated with no view to reuse.
        View fresh = adapter.getView(1, null, grid);
        // Row 0 is inflated first and handed back as convertView for row 1, so any styling the
        // adapter set for row 0 must be undone for the two row-1 views to match.
        View recycled = adapter.getView(1, adapter.getView(0, null, grid), grid);
        TextView freshName = fresh.findViewById(R.id.name);
        TextView name = recycled.findViewById(R.id.name);
        assertEquals("水费", name.getText().toString());
        // A delta of 0 makes the two float text sizes compare exactly.
        assertEquals(freshName.getTextSize(), name.getTextSize(), 0);
        assertEquals(freshName.getCurrentTextColor(), name.getCurrentTextColor());
    }

    @Test
    public void searchLayoutKeepsEachSearchInItsHistory() {
        // The layout is built straight from the application context. The listener records every
        // keyword passed to onSearch, and its other callbacks do nothing.
        SearchLayout search = new SearchLayout(RuntimeEnvironment.getApplication());
        List<String> searched = new ArrayList<>();
        search.setSearchListener(new SearchLayout.SearchListener() {
            public void onHistoryChanged(ArrayList<String> histories) {
            }

            public void onClearHistory() {
            }

            public void onInputChanged(String keyword) {
            }

            public void onSearch(String keyword) {
                searched.add(keyword);
            }

            public void onBack() {
            }
        });
        ((EditText) search.findViewById(n.fenrator.view.SearchLayout.R.id.et_searchtext_search)).setText("水费");
        // Clicking the view with id buttonback is the action that must produce exactly one
        // onSearch call carrying the typed text.
        search.findViewById(n.fenrator.view.SearchLayout.R.id.buttonback).performClick();
        GridView history = search.findViewById(n.fenrator.view.SearchLayout.R.id.history_grid);
        assertEquals(Arrays.asList("水费"), searched);
        // The history adapter must hold one entry. getView with a null convertView builds a fresh
        // row whose text view is read on the next line.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("水费", ((TextView) history.getAdapter().getView(0, null, history).findViewById(n.fenrator.view.SearchLayout.R.id.text)).getText().toString());
        // Clearing empties the history, which is read again through the same grid's adapter.
        search.findViewById(n.fenrator.view.SearchLayout.R.id.clear_history).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }
}
