package cn.fenrator.dcb.unit.basicservice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.rallaria.router.Router;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.widget.GridListView;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.dcb.unit.basicservice.activityv3.AffairGuideActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.AllServiceActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.FundQueryActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovServiceMoreActivityNew;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovServiceMoreListActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovServiceNotOpenActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.LifeAllServiceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceCataloguesTest {

    @Before
    public void server() throws Exception {
        StandIn.server();
    }

    @Test
    public void lifeServicesAreGroupedInTheServersOrder() throws Exception {
        LifeAllServiceActivity screen = Bills.open(LifeAllServiceActivity.class, "dcb://lifeMore");
        LinearLayout groups = screen.findViewById(R.id.lifeCs);
        // The wait ends once both groups from the server have been added as children of lifeCs.
        Bills.waitFor("groups", () -> groups.getChildCount() == 2);
        assertFalse(screen.findViewById(R.id.btnRetry).isShown()); // retry shows only when the list fails to load
    }

    @Test
    public void guidesLoadPageByPageUntilTheLast() throws Exception {
        GovServiceMoreListActivity screen = Bills.open(GovServiceMoreListActivity.class, "dcb://govCategoryGuide?categoryId=7&title_name=社保");
        RecyclerView list = screen.findViewById(R.id.more_content_recycler);
        // The first page holds 10 guides. The adapter is null until the first answer arrives, so
        // the wait checks for null first.
        Bills.waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // Calls the load-more callback directly in place of a swipe on the refresh layout.
        screen.onLoadmore(refresh);
        Bills.waitFor("second page", () -> list.getAdapter().getItemCount() == 12);
        // The second page adds 2 entries (10 + 2 = 12), and the layout must then report load-more
        // finished.
        assertTrue(refresh.isLoadmoreFinished());
        // The title comes from the title_name query parameter of the route.
        assertEquals("社保", ((android.widget.TextView) screen.findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void groupDetailListsItsServicesAndAClosedOneSaysWhy() throws Exception {
        GovServiceMoreActivityNew screen = Bills.open(GovServiceMoreActivityNew.class, "dcb://moreGroupDetail?groupType=social&districtCode=520103");
        RecyclerView items = screen.findViewById(R.id.group_item_list_view);
        Bills.waitFor("group items", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        assertEquals("社保服务", ((TextView) screen.findViewById(R.id.group_name)).getText().toString());
        assertFalse(screen.findViewById(R.id.btnRetry).isShown());
        assertEquals(1, ((ListView) screen.findViewById(R.id.group_news_items)).getAdapter().getCount());

        // Creates and binds the row at position 1 by hand, with that position's view type, so its
        // click listener can fire without a laid-out list.
        RecyclerView.ViewHolder closed = items.getAdapter().createViewHolder(items, items.getAdapter().getItemViewType(1));
        items.getAdapter().bindViewHolder(closed, 1);
        closed.itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Opens the url the click started, the way the router would, to check what the closed
        // service shows.
        GovServiceNotOpenActivity notOpen = Bills.open(GovServiceNotOpenActivity.class, next.getData().toString());
        assertEquals("社保转移", ((TextView) notOpen.findViewById(R.id.title_name)).getText().toString());
        assertEquals("该服务暂未开通，敬请期待", ((TextView) notOpen.findViewById(R.id.message_tips)).getText().toString());

        screen.findViewById(R.id.group_news_more).performClick();
        String more = shadowOf(screen).getNextStartedActivity().getData().toString();
        // Only the prefix is compared; the rest of the url is not checked.
        assertTrue(more, more.startsWith("dcb://govCategoryGuide?categoryId=7&title_name="));
    }

    @Test
    public void affairsTabGuideAndFundEntriesOpenTheirScreens() {
        AffairGuideActivity guide = Bills.open(AffairGuideActivity.class, "dcb://affairGuide?category=social");
        assertEquals(4, ((ListView) guide.findViewById(R.id.llContent)).getAdapter().getCount());
        // Router.startActivity returns true here, and the started intent is read from the
        // application shadow.
        assertTrue(Router.startActivity(RuntimeEnvironment.getApplication(), "QueryFund"));
        Intent fund = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FundQueryActivity.class.getName(), fund.getComponent().getClassName());
        // Only setup runs; nothing about this screen is asserted.
        Robolectric.buildActivity(FundQueryActivity.class, fund).setup(); // starts as written: a screen without content
    }

    @Test
    public void allServicesGiveEachSectionATabAndAGrid() throws Exception {
        // The district code is stored before opening; the expected "许昌政务服务" section name below
        // depends on it.
        $SP.$("districtCodeStr", "411002"); // as the location step leaves it
        AllServiceActivity screen = Bills.open(AllServiceActivity.class, "dcb://moreApps");
        LinearLayout sections = screen.findViewById(R.id.cs);
        Bills.waitFor("sections", () -> sections.getChildCount() == 2);
        assertFalse(screen.findViewById(R.id.btnRetry).isShown());
        LinearLayout top = screen.findViewById(R.id.csTop);
        // The tab RadioGroup is the first child of csTop's last child; tab index 1 is the second
        // tab.
        RadioGroup tabs = (RadioGroup) ((android.view.ViewGroup) top.getChildAt(top.getChildCount() - 1)).getChildAt(0);
        assertEquals("政务服务", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("许昌政务服务", ((GridListView) sections.getChildAt(1)).nameView.getText().toString());
    }
}
