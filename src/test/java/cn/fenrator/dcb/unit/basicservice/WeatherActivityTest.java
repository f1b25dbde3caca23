/*
 * Opens the weather screen from the route the Home banner uses and checks its navigation title.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.unit.basicservice.activity.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /** The Home tab's weather banner routes dcb://weather with its district (StandInServer.json tabs.home). */
    @Test
    public void weatherBannerRouteOpensTheScreen() {
        // The district code travels in the route's query. The test asserts only the title that
        // follows.
        WeatherActivity weather = Screens.open(WeatherActivity.class, "dcb://weather?districtCode=411002");
        TextView title = weather.findViewById(R.id.tvNavTitle);
        assertEquals("天气", title.getText().toString());
    }
}
