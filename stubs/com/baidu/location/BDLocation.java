// Stand-in for Baidu's location SDK (not served): a position as Android's location service gave it, with the place
// Android's Geocoder names for it (Baidu's own city code stays unknown).
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final Location location;
    private final int locType;
    private final Address address = new Address();
    private android.location.Address place = new android.location.Address(Locale.CHINA);

    /** A fix from Android's location service, or (location null) a failure of the given type. */
    BDLocation(Location location, int locType) {
        this.location = location;
        this.locType = locType;
    }

    static BDLocation of(Location location, android.location.Address place) {
        BDLocation bdLocation = new BDLocation(location, LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? TypeGpsLocation : TypeNetWorkLocation);
        if (place != null) {
            bdLocation.place = place;
            bdLocation.address.address = place.getAddressLine(0);
        }
        return bdLocation;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return location != null ? "location from " + location.getProvider() : "no location provider gave a position";
    }

    public String getTime() {
        long time = location != null ? location.getTime() : System.currentTimeMillis();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * This stub returns Android's raw WGS-84 coordinates whatever coorType the option names.
     * Baidu's SDK converts them to the requested system, such as gcj02.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public float getRadius() {
        return location != null ? location.getAccuracy() : 0;
    }

    public boolean hasAltitude() {
        return location != null && location.hasAltitude();
    }

    public double getAltitude() {
        return location != null ? location.getAltitude() : 0;
    }

    public float getSpeed() {
        return location != null ? location.getSpeed() : 0;
    }

    public float getDirection() {
        return location != null ? location.getBearing() : 0;
    }

    public int getSatelliteNumber() {
        return location != null && location.getExtras() != null ? location.getExtras().getInt("satellites") : 0;
    }

    public int getGpsAccuracyStatus() {
        return 0;
    }

    public int getOperators() {
        return 0;
    }

    public int getUserIndoorState() {
        return 0;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getCountry() {
        return place.getCountryName();
    }

    public String getCountryCode() {
        return place.getCountryCode();
    }

    public String getProvince() {
        return place.getAdminArea();
    }

    public String getCity() {
        return place.getLocality();
    }

    /**
     * Always null in this stub. Baidu's SDK gives its own city code here.
     */
    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return place.getSubLocality();
    }

    public String getStreet() {
        return place.getThoroughfare();
    }

    public String getLocationDescribe() {
        return place.getFeatureName();
    }

    /**
     * Always an empty list in this stub, even when the option asks for points of interest.
     */
    public List<Poi> getPoiList() {
        return new ArrayList<>();
    }
}
