/*
 * Walks the district picker opened from the main screen. Picking area 411003 must store the code,
 * finish the picker with RESULT_OK, and make the home screen reload its hot services for the new
 * district.
 */
package cn.fenrator.dcb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import cn.fenrator.dcb.activity.MainActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.HomeAddressSelectActivityV4;
import cn.fenrator.dcb.unit.basicservice.vo3.AreaResp;
import cn.fenrator.thirdparty.db.$SP;

import com.rallaria.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeDistrictTest {

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the string,
     * ignoring case.
     */
    private static boolean shows(MainActivity main, String text) {
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void pickingADistrictStoresItAndHomeLoadsItsConfiguration() throws Exception {
        StandIn.server();
        MainActivity main = LaunchScreenActivityTest.launch();
        // The first district's heading shows once the server reply has been applied.
        assertTrue(StandIn.await(() -> shows(main, "魏都热门服务（stand-in）")));

        // The route's query passes the picker its title and the current-district line.
        Router.startActivity(main, "dcb://HomeAddressSelect?title=请选择所在地区&currentDistrict=当前位置：许昌-魏都");
        Intent open = shadowOf(main).getNextStartedActivity();
        HomeAddressSelectActivityV4 picker = Robolectric.buildActivity(HomeAddressSelectActivityV4.class, open).setup().get();
        ListView districts = picker.findViewById(R.id.listViewOrg);
        // Stays -1 if no entry has code 411003; if several match, the last one wins.
        int position = -1;
        for (int i = 0; i < districts.getAdapter().getCount(); i++) {
            if ("411003".equals(((AreaResp.DataBean.AreasBean.CityBean.DistrictsBean) districts.getAdapter().getItem(i)).getAreaCode())) {
                position = i;
            }
        }
        // A row view is built from the adapter so the click handler gets a real view for that
        // position.
        districts.performItemClick(districts.getAdapter().getView(position, null, districts), position, position);

        assertEquals("411003", $SP.$("districtCodeStr").getValue());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // The home screen reloads for the new district and shows that district's heading.
        assertTrue(StandIn.await(() -> shows(main, "建安热门服务（stand-in）")));
    }
}
