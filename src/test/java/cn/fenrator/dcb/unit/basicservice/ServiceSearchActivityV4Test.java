/*
 * Robolectric tests for the service search screen. The @Before method signs in, opens the search
 * route and waits until the interest grid holds three entries. The first test types a keyword and
 * waits for the app, guide and news result lists. It then opens the app result and clears the
 * keyword to find that result in the history list. The second test checks that clearing the
 * keyword after a search shows the interest grid again.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.ServiceSearchActivityV4;
import cn.fenrator.dcb.unit.basicservice.model.HistoryString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ServiceSearchActivityV4Test {

    /**
     * Opened fresh by open() before each test.
     */
    private ServiceSearchActivityV4 screen;

    @Before
    public void open() throws Exception {
        StandIn.signIn("13800000108");
        screen = Bills.open(ServiceSearchActivityV4.class, "dcb://searchApps");
        GridView interested = screen.findViewById(R.id.gvInterest);
        // Waiting here stops any test from starting before the first server answer has filled the
        // grid.
        Bills.waitFor("interested", () -> interested.getAdapter() != null && interested.getAdapter().getCount() == 3);
    }

    @Test
    public void typedWordsFindAppsGuidesAndNewsAndAnOpenedResultIsKeptInTheHistory() throws Exception {
        ((EditText) screen.findViewById(R.id.inputSearch)).setText("水");
        ListView apps = screen.findViewById(R.id.lvApplicationResult);
        ListView guides = screen.findViewById(R.id.lvZhengWuResult);
        ListView news = screen.findViewById(R.id.lvNewsResult);
        // Each adapter is set only once its answer arrives, so the wait covers all three before
        // any count is read.
        Bills.waitFor("results", () -> apps.getAdapter() != null && guides.getAdapter() != null && news.getAdapter() != null);
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals(1, guides.getAdapter().getCount());
        assertEquals(1, news.getAdapter().getCount());
        assertFalse(screen.findViewById(R.id.tvSearchEmptyTip).isShown());
        assertFalse(screen.findViewById(R.id.lvHistoryItem).isShown());

        // A null view with position 0 and id 0 fires the first row's item click listener without a
        // laid-out row.
        apps.performItemClick(null, 0, 0);
        assertEquals("dcb://recharge/common?type=03", Bills.next(screen));

        // back on the search screen, an empty keyword lists the opened result among the history
        ((EditText) screen.findViewById(R.id.inputSearch)).setText("");
        ListView history = screen.findViewById(R.id.lvHistoryItem);
        // History shows only for an empty keyword; the single entry is the result opened above.
        Bills.waitFor("history", () -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertEquals("水费", ((HistoryString.HistoryKeywordsBean) history.getAdapter().getItem(0)).getName());
    }

    @Test
    public void emptyQueryShowsWhatYouMayLike() throws Exception {
        EditText input = screen.findViewById(R.id.inputSearch);
        input.setText("水");
        // Results must be showing before the keyword is cleared, so the clear tests the switch
        // back from results.
        Bills.waitFor("results", () -> screen.findViewById(R.id.llSearchResultZone).getVisibility() == View.VISIBLE);
        input.setText("");
        Bills.waitFor("what you may like", () -> screen.findViewById(R.id.gvInterest).getVisibility() == View.VISIBLE);
    }
}
