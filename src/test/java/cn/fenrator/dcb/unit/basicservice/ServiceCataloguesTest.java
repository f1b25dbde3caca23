package cn.fenrator.dcb.unit.basicservice;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovServiceMoreListActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.LifeAllServiceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        Bills.waitFor("groups", () -> groups.getChildCount() == 2);
    }

    @Test
    public void guidesLoadPageByPageUntilTheLast() throws Exception {
        GovServiceMoreListActivity screen = Bills.open(GovServiceMoreListActivity.class, "dcb://govCategoryGuide?categoryId=7&title_name=社保");
        RecyclerView list = screen.findViewById(R.id.more_content_recycler);
        Bills.waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        screen.onLoadmore(refresh);
        Bills.waitFor("second page", () -> list.getAdapter().getItemCount() == 12);
        assertTrue(refresh.isLoadmoreFinished());
        assertEquals("社保", ((android.widget.TextView) screen.findViewById(R.id.title_name)).getText().toString());
    }
}
