package cn.fenrator.dcb.common;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenrator.dcb.common.dialog.IndicatorBuilder;
import cn.fenrator.dcb.common.widget.DynamicRefreshHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void indicatorDialogShownAtAPositionHasItsEntriesHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new IndicatorBuilder(activity).width(300).layoutManager(new LinearLayoutManager(activity))
                .adapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                        TextView entry = new TextView(activity);
                        entry.setMinHeight(60);
                        return new RecyclerView.ViewHolder(entry) { };
                    }

                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    }

                    public int getItemCount() {
                        return 2;
                    }
                }).create().showAtPosition(10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getAttributes().height >= 120);
    }

    @Test
    public void refreshFooterShowsItsTextWhenLoadMoreIsOn() {
        View footer = new DynamicRefreshHeader(RuntimeEnvironment.getApplication(), true).getFooterView();
        assertEquals("加载中...", ((TextView) footer.findViewById(R.id.tv_normal_refresh_footer_status)).getText().toString());
    }

    @Test
    public void refreshHeaderTellsToReleaseWhenReady() {
        DynamicRefreshHeader header = new DynamicRefreshHeader(RuntimeEnvironment.getApplication(), false);
        TextView status = header.getHeaderView().findViewById(R.id.tv_normal_refresh_header_status);
        header.setReadyState();
        assertEquals("释放立即刷新", status.getText().toString());
    }
}
