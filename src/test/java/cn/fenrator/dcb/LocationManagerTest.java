/*
 * Runs the first-run location prompt end to end. A GPS fix and a geocoder answer are set up, a
 * fresh BaiduLocationManager client is bound to this test's application, and the prompt is
 * confirmed; the resolved district code, district name and latitude must then be stored.
 */
package cn.fenrator.dcb;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import cn.fenrator.dcb.third.sdk.baidulocation.BaiduLocationManager;
import cn.fenrator.thirdparty.db.$SP;

import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void firstRunPromptLocatesTheUserAndStoresTheServedDistrict() throws Exception {
        StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the start flow asks for, so no request blocks it.
        StandIn.allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        // GPS last-known fix at 34.124, 113.823, timestamped now.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.124);
        fix.setLongitude(113.823);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The address the geocoder will return, naming 建安区 as its sub-locality.
        Address place = new Address(Locale.CHINA);
        place.setLocality("许昌市");
        place.setSubLocality("建安区");
        place.setAddressLine(0, "许昌市建安区");
        // the location client is built once per process; tests share one, so bind a new one to this test's
        // application, and name the place through its geocoder
        Field client = BaiduLocationManager.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        // The field is static, so it is read and set with a null target; clearing it makes start
        // build a new client.
        client.set(null, null);
        BaiduLocationManager.start(app);
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        // Reads the new client's geocoder and has its shadow return this place for lookups.
        shadowOf((Geocoder) geocoder.get(client.get(null))).setFromLocation(Collections.singletonList(place));

        LaunchScreenActivityTest.launch();
        // Confirms the dialog that the launch opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.score_confirm).performClick();

        // The server's district code for the place is stored asynchronously, so the test polls for
        // 411003.
        assertTrue(StandIn.await(() -> "411003".equals($SP.$("districtCodeStr").getValue())));
        assertEquals("建安区", $SP.$("locationDistrict").getValue());
        // The latitude is stored as text, so 34.124 comes back as the string "34.124".
        assertEquals("34.124", $SP.$("latitude").getValue());
    }
}
