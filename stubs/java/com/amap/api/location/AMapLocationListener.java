package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's listener (the SDK needs the vendor's location servers and a
 * device); see {@link AMapLocationClient}.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
