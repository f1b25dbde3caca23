/*
 * Favourites a page for a signed-in user and checks that the favourites list shows its title. It
 * then selects that favourite and cancels it through a confirm dialog until the list is empty.
 */
package cn.fenrator.dcb.usercenter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.usercenter.activity.AccountCollectArticleActivity;
import cn.fenrator.useraccount.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountCollectArticleActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    @Test
    public void listsAFavouritedPageAndCancelsIt() throws Exception {
        StandIn.signIn("12800000001");
        // Screens.favourite records the page. The favorite_title in its query is the title the
        // list must show.
        Screens.favourite("https://h5.cityapp.example/article/a101?favorite_show=true&favorite_title=社保卡办理指南&favorite_type=政务");
        AccountCollectArticleActivity screen = Screens.open(AccountCollectArticleActivity.class, "dcb://mineArticleCollect");
        RecyclerView list = screen.findViewById(R.id.collectContent);
        // Waits for both the count and a bound holder, because the title is read from the holder's
        // view, which exists only once row 0 is laid out.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("社保卡办理指南", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_article_title)).getText().toString());

        screen.findViewById(R.id.tvCollectRight).performClick();
        // Row 0's holder is fetched again after the tvCollectRight click instead of being reused.
        // Its select icon is then clicked to pick the favourite.
        Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_select_icon).performClick();
        screen.findViewById(R.id.cancel_select_article).performClick();
        // Cancelling asks for confirmation. The confirm click must leave the list with zero items.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }
}
