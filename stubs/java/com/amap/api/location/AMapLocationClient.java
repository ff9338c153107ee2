package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the AMap location SDK's client: the SDK needs the vendor's location servers and a
 * device. This one takes the last known position from Android's LocationManager (providers chosen
 * by the option's mode) and the address from Android's Geocoder, and calls the listener back on the
 * main thread. Without a position the result has no city. Like the SDK, it refuses to be built
 * before the privacy policy is shown and agreed.
 */
public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("AMap privacy policy not agreed");
        }
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : option.providers()) {
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                fix = null;
            }
            if (fix != null && (option.mockEnable || !fix.isFromMockProvider())) {
                break;
            }
            fix = null;
        }
        AMapLocation result = new AMapLocation(fix == null ? "lbs" : fix.getProvider());
        if (fix != null) {
            result.setLatitude(fix.getLatitude());
            result.setLongitude(fix.getLongitude());
            result.accuracy = fix.getAccuracy();
            if (option.needAddress) {
                try {
                    List<Address> list = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        result.setCountry(a.getCountryName());
                        result.setProvince(a.getAdminArea());
                        result.setCity(a.getLocality());
                        result.setDistrict(a.getSubLocality());
                        result.setStreet(a.getThoroughfare());
                        result.setNumber(a.getSubThoroughfare());
                        result.address = a.getAddressLine(0);
                    }
                } catch (Exception e) {
                    // no geocoder answer: the result keeps its position without an address
                }
            }
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }
}
