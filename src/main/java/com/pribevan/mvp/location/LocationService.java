/*
 * Runs one location fix in a started service and hands the result back by broadcast.
 * LocationUtils.startService packs the options into the start intent. onStartCommand reads them,
 * builds an AMap client once per service instance and starts it through LocationUtils.start, whose
 * wrapper caches and reports the fix before this class's listener runs. That listener broadcasts
 * the shared LocationUtils.newLocation inside this app's package and stops the service. onDestroy
 * then clears the locating flag and releases the client. On Android O and later the service goes
 * to the foreground in onCreate.
 */
package com.pribevan.mvp.location;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.pribevan.utils.LogUtils;

public class LocationService extends Service {
    /***
     * 定位回调广播Action
     */
    public static final String LocationService_ACTION = "LocationService_ACTION";
    /***
     * 定位结果回调,从intent中获取AMapLocation对象的key
     */
    public static final String LocationService_ACTION_Key = "LocationService_ACTION_Key";
    /**
     * Intent extra keys. LocationUtils.startService writes each of them and onStartCommand reads
     * them back, so both sides must use these constants.
     */
    public static final String LocationService_ACTION_SHOW_SWITCH = "LocationServices_show_switch";
    public static final String LocationService_ACTION_GPS_FIRST = "LocationServices_ACTION_GPS_FIRST";
    public static final String LocationService_ACTION_TIMEOUT = "LocationServices_ACTION_TIMEOUT";
    public static final String LocationService_ACTION_ACCURACY = "LocationServices_ACTION_ACCURACY";
    /**
     * Built by the first onStartCommand of this instance and released in onDestroy.
     * LocationUtils.start also destroys it after its single callback.
     */
    AMapLocationClient client;

    public LocationService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is only ever started with an intent.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A service started with startForegroundService must call startForeground promptly. The
        // channel is created first because the notification names it by the package name as its
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initChannel();
            Notification notification = new NotificationCompat.Builder(this, getPackageName()).build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        LocationUtils.setLocationIng(false);//销毁service结束定位
        LocationUtils.onDestroy(client);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defaults used when the intent is null or lacks an extra: GPS first, timeout 0 (the SDK
        // keeps its own timeout) and null accuracy (high-accuracy mode).
        boolean gpsFirst = true;
        int timeout = 0;
        String accuracy = null;
        if (intent != null && !intent.getBooleanExtra(LocationService_ACTION_GPS_FIRST, true)) {
            gpsFirst = false;
        }
        if (intent != null) {
            timeout = intent.getIntExtra(LocationService_ACTION_TIMEOUT, 0);
        }
        if (intent != null) {
            accuracy = intent.getStringExtra(LocationService_ACTION_ACCURACY);
        }
        // Options are read only when the client is first built. A later start command on the same
        // live instance reuses the client with its earlier options.
        if (client == null) {
            client = LocationUtils.getLocationClient(gpsFirst, timeout, accuracy);
        }
        // This is checked before starting because the wrapper in LocationUtils.start writes the
        // cache before this listener runs. Checking inside the listener would already see the
        // fresh entry after any fix with a city.
        final boolean noCache = LocationUtils.getAMapLocationFromCache() == null;
        LocationUtils.start(client, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LogUtils.d("---------------onLocationChanged--定位到了------>" + (aMapLocation == null ? "null" : aMapLocation.getCity()));
                if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getCity())) {
                    LocationUtils.newLocation = aMapLocation.clone();
                    // The fix is saved a second time only when no cache existed before this run.
                    // This save carries the show-switch flag, so saveAMapLocationToCache can post
                    // the location_change event.
                    if (noCache) {
                        // Here intent is the start intent captured from onStartCommand, because
                        // the local declared below is not yet in scope.
                        LocationUtils.saveAMapLocationToCache(LocationUtils.newLocation, intent != null && intent.getBooleanExtra(LocationService_ACTION_SHOW_SWITCH, false));
                    }
                }
                // When the fix has no city the wrapper passes null and newLocation is left
                // unchanged, so the broadcast may carry an earlier location or null.
                Intent intent = new Intent();
                intent.setAction(LocationService_ACTION);
                intent.setPackage(getApplicationContext().getPackageName());
                intent.putExtra(LocationService_ACTION_Key, LocationUtils.newLocation);
                //发送广播
                getApplicationContext().sendBroadcast(intent);
                //关闭Service
                stopSelf();
            }
        });
        // The Service default result, START_STICKY on current targets, lets the system restart the
        // service with a null intent. That is why every extra read above is null-checked.
        return super.onStartCommand(intent, flags, startId);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void initChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The channel id is the package name, matching the builder in onCreate. Creating a
                // channel whose id already exists does not throw, so this runs on every onCreate.
                NotificationChannel channel = new NotificationChannel(this.getPackageName(), LocationService_ACTION, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
