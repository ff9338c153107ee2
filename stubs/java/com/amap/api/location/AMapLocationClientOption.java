package com.amap.api.location;

import android.location.LocationManager;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's client option (the SDK needs the vendor's location servers
 * and a device); see {@link AMapLocationClient}. The mode picks Android's location providers.
 * There is no network here, so the cache and timeout settings change nothing.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean gpsFirst;
    boolean mockEnable = true;
    boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    List<String> providers() {
        if (mode == AMapLocationMode.Device_Sensors) {
            return Arrays.asList(LocationManager.GPS_PROVIDER);
        }
        if (mode == AMapLocationMode.Battery_Saving) {
            return Arrays.asList(LocationManager.NETWORK_PROVIDER);
        }
        return gpsFirst ? Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                : Arrays.asList(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER);
    }
}
