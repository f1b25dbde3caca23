/*
 * Checks that a page marked as a favourite through Screens.favourite appears in the favourites
 * screen's news tab, and that tapping its row routes back to the page's URL. newsList looks the
 * RecyclerView up again on every call, because the fragment and its view only exist once the
 * screen has built its tabs.
 */
package cn.fenrator.dcb.usercenter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.usercenter.activity.FavouriteNewsActivity;
import cn.fenrator.dcb.usercenter.fragment.FavouriteNewsFragment;
import cn.fenrator.useraccount.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavouriteNewsActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    /**
     * Returns null until a FavouriteNewsFragment with a created view is attached, so callers must
     * check for null first.
     */
    private RecyclerView newsList(FavouriteNewsActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FavouriteNewsFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    @Test
    public void theNewsTabListsAFavouritedPageAndOpensIt() throws Exception {
        StandIn.signIn("12500000001");
        Screens.favourite("https://h5.cityapp.example/news/n1?favorite_show=true&favorite_title=市区新增公交线路&favorite_type=资讯");
        List<String> routes = Screens.recordRoutes();
        FavouriteNewsActivity screen = Screens.open(FavouriteNewsActivity.class, "favouriteList");
        // The wait also needs a view holder at position 0, because an item count of 1 does not
        // mean the row has been laid out and can be clicked.
        Screens.waitUntil(() -> newsList(screen) != null && newsList(screen).getAdapter().getItemCount() == 1
                && newsList(screen).findViewHolderForAdapterPosition(0) != null);
        newsList(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Only the part up to "?" is fixed and the query part is not compared. The route itself is
        // the failure message.
        assertTrue(routes.get(0), routes.get(0).startsWith("https://h5.cityapp.example/news/n1?"));
    }
}
