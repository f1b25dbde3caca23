// Stand-in for Baidu's location SDK (not served): reports the position Android's own location service gives,
// named by Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Geocoder geocoder;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.scanSpan < 1000) {
                locationManager.removeUpdates(this);
            }
            deliver(resolve(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Ignored in this stub, so a client can be built without agreement. Baidu's SDK needs
     * setAgreePrivacy(true) before its LocationClient can be constructed.
     */
    public static void setAgreePrivacy(boolean agree) {
    }

    public LocationClient(Context context) throws Exception {
        geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            throw new Exception("no location service");
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Reports the last known fix at once, then listens for fresh ones (repeatedly when a scan span is set). */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        Location last = null;
        boolean listening = false;
        for (String provider : PROVIDERS) {
            try {
                if (last == null) {
                    last = locationManager.getLastKnownLocation(provider);
                }
                if (locationManager.isProviderEnabled(provider)) {
                    // This stub never reads the option's LocationMode. Every enabled GPS or
                    // network provider is asked for updates, with the scan span as the interval
                    // and no minimum distance.
                    locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, updates,
                            Looper.getMainLooper());
                    listening = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // provider missing or permission not granted: try the next one
            }
        }
        if (last != null) {
            deliver(resolve(last));
        } else if (!listening) {
            deliver(new BDLocation(null, BDLocation.TypeCriteriaException));
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(updates);
    }

    private BDLocation resolve(Location location) {
        android.location.Address place = null;
        try {
            List<android.location.Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                place = found.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // no geocoder service: the place stays unnamed
        }
        return BDLocation.of(location, place);
    }

    private void deliver(BDLocation location) {
        handler.post(() -> {
            if (!started) {
                return;
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
