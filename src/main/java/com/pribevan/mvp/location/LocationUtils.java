/*
 * Static helpers that tie location permission prompts, the location service and a cached last fix
 * together. The check methods ask for coarse and fine location, optionally after an explanation
 * dialog and subject to a per-tag record in SPUtil. onRequestPermissionsResult starts
 * LocationService once the first permission is granted. getLocationClient builds and configures an
 * AMap client, and start runs one fix on it. A fix with a city is set as newLocation and cached as
 * JSON under CITY_CACHE_KEY; either way the outcome is reported and the client destroyed. The
 * locating flag and the per-tag records live in SPUtil, while isRejectPermission lives only in
 * memory.
 */
package com.pribevan.mvp.location;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorvivan.base.utils.EventBusUtils;
import com.xsb.xsb_permissions.PermissionsUtils;
import com.pribevan.mvp.R;
import com.pribevan.mvp.bean.LocationRequestBean;
import com.pribevan.mvp.utils.AppManager;
import com.pribevan.mvp.utils.LocationReportHelper;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.utils.LogUtils;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位辅助类
 */
public class LocationUtils {
    /**
     * 请求权限时判断是否授权,-1：拒绝了未授权
     */
    public static final int PermissionsResult_result = -1;
    /**
     * 定位结果OK
     */
    public static final int LocationResult_OK = 0;
    /**
     * Key of the JSON written by saveAMapLocationToCache and read by getAMapLocationFromCache.
     * LocationService uses its absence to decide whether to save a second time.
     */
    public static final String CITY_CACHE_KEY = "CITY_CACHE_KEY_local_city";
    /**
     * 记录定位结果
     */
    public static AMapLocation newLocation;

    /**
     * SPUtil key holding the flag behind isLocationIng and setLocationIng, so the flag is stored
     * outside any single client or service run.
     */
    public static final String isLocationIngKey = "isLocationIngKey";

    /***
     * 权限请求码
     */
    public static final int PERMISSON_REQUESTCODE = 101; //定位权限请求码
    /**
     * onRequestPermissionsResult turns this code into fromLocalSwitch = true, so a grant under it
     * saves the first fix with the location_change event. In this class only the overloads taking
     * requestCode can send it.
     */
    public static final int PERMISSION_REQUESTCODE_SWITCH = 102; //定位切换权限请求码
    /**
     * Prefix of the per-tag SPUtil key; tag "home" gives the key "location_permission_home".
     */
    private static final String permissionTag = "location_permission_";

    /**
     * 检查相关权限
     */
    public static void checkPermissions(Object obj) {
        // Coarse is listed first, and onRequestPermissionsResult reads only the first grant
        // result.
        String[] permissions = {
                //定位权限
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // Explanation text from app resources, passed to PermissionsUtils along with the request.
        String privacy = XSBCoreApplication.getInstance().getResources()
                .getString(R.string.permissions_local_explain);

        // Any other object, or null, fails both instanceof checks and no request is made.
        if (obj instanceof Activity) {
            PermissionsUtils.requestPermissions(((Activity) obj), privacy, PERMISSON_REQUESTCODE, permissions);

        }
        if (obj instanceof Fragment) {
            PermissionsUtils.requestPermissions((Fragment) obj, privacy, PERMISSON_REQUESTCODE, permissions);

        }
    }



    /***
     * 创建定位客户端
     */
    public static AMapLocationClient getLocationClient() {
        // Defaults: GPS first, the SDK's own timeout and high-accuracy mode.
        return getLocationClient(true);
    }

    /**
     * Set when the user cancels the explanation dialog. It is held only in memory, so it silences
     * checkPermissionsWithDialog for the rest of the process, while the tag record in SPUtil
     * outlasts it.
     */
    public static boolean isRejectPermission;

    /**
     * Has three outcomes. It does nothing when the tag is recorded and both permissions are
     * denied. It shows the dialog when both are denied and no cancel happened in this process. It
     * requests directly when at least one is granted and no cancel happened. The checks read
     * AppManager's current activity, so one must exist.
     */
    public static void checkPermissionsWithDialog(final Object obj, final String tag, final int requestCode) {
        //已请求过且两个定位权限都未授权，则返回
        if (haveRequestLocation(tag)
                && PermissionsUtils.checkPermission(AppManager.getAppManager().
                currentActivity().getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PermissionsResult_result
                && PermissionsUtils.checkPermission(AppManager.getAppManager().
                currentActivity().getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PermissionsResult_result) {
            return;
        }
        // -1 is the platform's PERMISSION_DENIED value, so each comparison means that permission
        // is not granted.
        if (!isRejectPermission
                && PermissionsUtils.checkPermission(AppManager.getAppManager().
                currentActivity().getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PermissionsResult_result
                && PermissionsUtils.checkPermission(AppManager.getAppManager().
                currentActivity().getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PermissionsResult_result) {
            // The dialog is shown on the application's current activity, not on obj.
            XSBDialog xsbDialog = XSBDialog.create(XSBCoreApplication.getInstance().getCurrentActivity(), "定位权限使用说明", "我们将使用您的地理位置信息，为您提供与所在地区相关的本地频道内容。", "取消", "确认");
            xsbDialog.setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                @Override
                public void onClick(XSBDialog dialog, boolean positiveClick) {
                    dialog.dismiss();
                    // Confirm goes to the requestCode overload, which repeats the tag check before
                    // asking.
                    if (positiveClick) {
                        checkPermissionsWithOutExplain(obj, tag, requestCode);
                    }else{
                        // Cancel blocks further dialogs in this process and records the tag. Later
                        // calls with this tag then return early while both permissions stay
                        // denied, even after a restart.
                        isRejectPermission = true;
                        recordRequestLocation(tag, true);
                    }
                }
            });
            xsbDialog.show();
        } else if (!isRejectPermission) {
            checkPermissionsWithOutExplain(obj, tag, requestCode);
        }
    }

    /**
     * No tag check; the request always uses PERMISSON_REQUESTCODE, so a grant starts the service
     * with fromLocalSwitch false.
     */
    public static void checkPermissionsWithOutExplain(Object obj) {
        String[] permissions = {
                //定位权限
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        String privacy = XSBCoreApplication.getInstance().getResources()
                .getString(R.string.permissions_local_explain);
        if (obj instanceof Activity) {
            PermissionsUtils.requestWithoutExplain(((Activity) obj), privacy, PERMISSON_REQUESTCODE, permissions);

        }
        if (obj instanceof Fragment) {
            PermissionsUtils.requestWithoutExplain((Fragment) obj, privacy, PERMISSON_REQUESTCODE, permissions);

        }

    }

    /**
     * A permission is listed when PermissionsUtils.checkPermission gives anything but
     * PERMISSION_GRANTED, or when the system would show a rationale for it.
     */
    private static List<String> findDeniedPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();

        // A permission that is granted but still has a rationale pending is listed too. The result
        // keeps the input order, and an empty list means nothing needs asking.
        for (String perm : permissions) {
            if (PermissionsUtils.checkPermission(activity, perm) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                needRequestPermissionList.add(perm);
            }
        }

        return needRequestPermissionList;
    }

    /**
     * Same tag guard as checkPermissionsWithDialog, then a request without explanation under
     * PERMISSON_REQUESTCODE.
     */
    public static void checkPermissionsWithOutExplain(Object obj, String tag) {
        if (haveRequestLocation(tag)
                && PermissionsUtils.checkPermission(AppManager.getAppManager().currentActivity()
                .getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PermissionsResult_result
                && PermissionsUtils.checkPermission(AppManager.getAppManager()
                .currentActivity().getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PermissionsResult_result) {
            return;
        }
        String[] permissions = {
                //定位权限
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        String privacy = XSBCoreApplication.getInstance().getResources()
                .getString(R.string.permissions_local_explain);
        if (obj instanceof Activity) {
            PermissionsUtils.requestWithoutExplain(((Activity) obj), privacy, PERMISSON_REQUESTCODE, permissions);
        }
        if (obj instanceof Fragment) {
            PermissionsUtils.requestWithoutExplain((Fragment) obj, privacy, PERMISSON_REQUESTCODE, permissions);
        }
    }

    /**
     * Like the tag overload but forwards requestCode. Passing PERMISSION_REQUESTCODE_SWITCH here
     * makes the later grant a switch-triggered start.
     */
    public static void checkPermissionsWithOutExplain(Object obj, String tag, int requestCode) {
        if (haveRequestLocation(tag)
                && PermissionsUtils.checkPermission(AppManager.getAppManager().currentActivity()
                .getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PermissionsResult_result
                && PermissionsUtils.checkPermission(AppManager.getAppManager()
                .currentActivity().getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PermissionsResult_result) {
            return;
        }
        String[] permissions = {
                //定位权限
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        String privacy = XSBCoreApplication.getInstance().getResources()
                .getString(R.string.permissions_local_explain);
        if (obj instanceof Activity) {
            PermissionsUtils.requestWithoutExplain(((Activity) obj), privacy, requestCode, permissions);
        }
        if (obj instanceof Fragment) {
            PermissionsUtils.requestWithoutExplain((Fragment) obj, privacy, requestCode, permissions);
        }
    }

    private static String getTag(String tag) {
        return permissionTag + tag;
    }

    /**
     * Returns false for a tag never recorded, so the early-return guards apply only after
     * recordRequestLocation has stored true.
     */
    public static Boolean haveRequestLocation(String tag) {
        return SPUtil.get().getBoolean(getTag(tag), false);
    }

    /**
     * In this class only the dialog's cancel path calls this.
     */
    public static void recordRequestLocation(String tag, Boolean requested) {
         SPUtil.get().put(getTag(tag), requested);
    }

    /**
     * Same guard as the tag overload of checkPermissionsWithOutExplain, but calls
     * requestPermissions instead of requestWithoutExplain.
     */
    public static void checkPermissions(Object obj, String tag) {
        if (haveRequestLocation(tag)
                && PermissionsUtils.checkPermission(AppManager.getAppManager().currentActivity()
                .getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PermissionsResult_result
                && PermissionsUtils.checkPermission(AppManager.getAppManager()
                .currentActivity().getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PermissionsResult_result) {
            return;
        }
        String[] permissions = {
                //定位权限
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        String privacy = XSBCoreApplication.getInstance().getResources()
                .getString(R.string.permissions_local_explain);
        if (obj instanceof Activity) {
            PermissionsUtils.requestPermissions(((Activity) obj), privacy, PERMISSON_REQUESTCODE, permissions);

        }
        if (obj instanceof Fragment) {
            PermissionsUtils.requestPermissions((Fragment) obj, privacy, PERMISSON_REQUESTCODE, permissions);

        }
    }

    /**
     * Same as the tag overload, but the caller's msg replaces the resource string.
     */
    public static void checkPermissions(Object obj, String tag, String msg) {
        if (haveRequestLocation(tag)
                && PermissionsUtils.checkPermission(AppManager.getAppManager().currentActivity()
                .getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PermissionsResult_result
                && PermissionsUtils.checkPermission(AppManager.getAppManager()
                .currentActivity().getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PermissionsResult_result) {
            return;
        }
        String[] permissions = {
                //定位权限
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (obj instanceof Activity) {
            PermissionsUtils.requestPermissions(((Activity) obj), msg, PERMISSON_REQUESTCODE, permissions);
        }
        if (obj instanceof Fragment) {
            PermissionsUtils.requestPermissions((Fragment) obj, msg, PERMISSON_REQUESTCODE, permissions);
        }
    }

    /***
     * 创建定位客户端
     */
    public static AMapLocationClient getLocationClient(boolean gpsFirst) {
        return getLocationClient(gpsFirst, 0, null);
    }

    /***
     * 权限请求回调
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        // On a grant this starts the service with GPS first, the SDK timeout and high accuracy.
        onRequestPermissionsResult(requestCode, permissions, grantResults, true);
    }

    /***
     * 创建定位客户端
     */
    public static AMapLocationClient getLocationClient(boolean gpsFirst, int timeout, String accuracy) {
        // 设置高德隐私政策是否弹窗展示
        AMapLocationClient.updatePrivacyShow(XSBCoreApplication.getInstance(), true, true);
        // 设置是否同意高德隐私政策
        AMapLocationClient.updatePrivacyAgree(XSBCoreApplication.getInstance(), true);
        // Stays null if the constructor throws. If a later option call throws, the client is
        // returned with only the options set so far. start() returns early on a null client.
        AMapLocationClient client = null;
        try {
            //初始化定位
            client = new AMapLocationClient(XSBCoreApplication.getInstance());
            //声明定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // Maps the caller's accuracy string to an SDK mode; see parseLocationMode.
            AMapLocationClientOption.AMapLocationMode amapLocationMode = parseLocationMode(accuracy);
            //设置定位模式，Hight_Accuracy为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(amapLocationMode);
            //设置是否优先返回卫星定位信息
            mLocationOption.setGpsFirst(gpsFirst);
            //设置是否开启模拟定位
            mLocationOption.setMockEnable(false);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);

            //设置是否开启缓存
            mLocationOption.setLocationCacheEnable(true);
            // A timeout of 0 or below leaves the SDK's own timeout in place. This is what the
            // shorter overloads and a missing intent extra produce.
            if(timeout > 0) {
                mLocationOption.setHttpTimeOut(timeout);//设置网络请求超时时间
            }
            //给定位客户端设置定位参数
            client.setLocationOption(mLocationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    /**
     * The match ignores case: "LOW" gives Battery_Saving and "Medium" gives Device_Sensors. Null,
     * "high" or any other text gives Hight_Accuracy. Calling equalsIgnoreCase on the literal lets
     * a null accuracy fall through without an exception.
     */
    private static AMapLocationClientOption.AMapLocationMode parseLocationMode(String accuracy) {
        if("medium".equalsIgnoreCase(accuracy)) {
            return AMapLocationClientOption.AMapLocationMode.Device_Sensors;
        } else if("low".equalsIgnoreCase(accuracy)) {
            return AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        } else {
           return AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        }
    }

    /***
     * 权限请求回调
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults, boolean gpsFirst) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, gpsFirst, 0, null);
    }

    /***
     * 权限请求回调
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults, boolean gpsFirst, int timeout, String accuracy) {
        // Other request codes belong to other callers and are ignored.
        if (requestCode == PERMISSON_REQUESTCODE || requestCode == PERMISSION_REQUESTCODE_SWITCH) {
            // Only the first grant result is read; for the arrays built in this class that is
            // coarse location, so a coarse-only grant starts the service. An empty array, as after
            // an interrupted request, starts nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//如果允许了定位权限，则启动Service
                startService(requestCode == PERMISSION_REQUESTCODE_SWITCH, gpsFirst, timeout, accuracy);
            }
        }
    }

    /***
     * 启动定位Service
     */
    public static void startService(boolean fromLocalSwitch) {
        startService(fromLocalSwitch,true);
    }

    /***
     * 启动定位Service
     */
    public static void startService(boolean fromLocalSwitch, boolean gpsFirst) {
        startService(fromLocalSwitch, gpsFirst, 0, null);
    }

    /***
     * 启动定位Service
     * @param timeout 网络超时时间
     * @param accuracy 定位精度
     */
    public static void startService(boolean fromLocalSwitch, boolean gpsFirst, int timeout, String accuracy) {
        // Each option travels as an extra; LocationService reads them with the same keys and the
        // same defaults.
        Intent intent = new Intent();
        intent.putExtra(LocationService.LocationService_ACTION_SHOW_SWITCH, fromLocalSwitch);
        intent.putExtra(LocationService.LocationService_ACTION_GPS_FIRST, gpsFirst);
        intent.putExtra(LocationService.LocationService_ACTION_TIMEOUT, timeout);
        intent.putExtra(LocationService.LocationService_ACTION_ACCURACY, accuracy);
        // An explicit component, so only LocationService receives this intent.
        intent.setClass(XSBCoreApplication.getInstance(), LocationService.class);
        // On O and later, startForegroundService requires the service to call startForeground,
        // which LocationService does in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            XSBCoreApplication.getInstance().startForegroundService(intent);
        } else {
            XSBCoreApplication.getInstance().startService(intent);
        }
    }

    /***
     * 缓存中获取城市
     */
    public static AMapLocation getAMapLocationFromCache() {
        // Returns null when nothing is cached or the stored string is empty.
        String cityJson = SPUtil.get().getString(CITY_CACHE_KEY, null);
        if (TextUtils.isEmpty(cityJson)) {
            return null;
        } else {
            JSONObject Jobj = JSON.parseObject(cityJson);
            // Absent keys come back as "", so a location is still built from whichever fields
            // exist.
            String provider = getString(Jobj, "Provider");
            // The provider comes from the cache, or is "" if it was not saved.
            AMapLocation aMapLocation = new AMapLocation(provider);
            try {

                aMapLocation.setCountry(getString(Jobj, "Country"));
                aMapLocation.setProvince(getString(Jobj, "Province"));
                aMapLocation.setCity(getString(Jobj, "City"));
                aMapLocation.setCityCode(getString(Jobj, "CityCode"));
                aMapLocation.setDistrict(getString(Jobj, "District"));
                aMapLocation.setStreet(getString(Jobj, "Street"));
                // Saved under StreetNum by saveAMapLocationToCache and restored through setNumber.
                aMapLocation.setNumber(getString(Jobj, "StreetNum"));
                aMapLocation.setAdCode(getString(Jobj, "AdCode"));
                // If a coordinate is missing, Double.parseDouble("") throws. The catch then leaves
                // latitude and longitude at their defaults and keeps the address fields set above.
                // The saved address key is not read back.
                aMapLocation.setLatitude(Double.parseDouble(getString(Jobj, "Latitude")));
                aMapLocation.setLongitude(Double.parseDouble(getString(Jobj, "Longitude")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return aMapLocation;
        }
    }


    private static String getString(JSONObject obj, String key) {
        // A missing key or null object yields "" rather than null.
        return obj != null && obj.containsKey(key) ? obj.getString(key) : "";
    }

    /**
     * 将定位结果缓存到SP中
     */
    public static void saveAMapLocationToCache(AMapLocation aMapLocation, Boolean fromLocalSwitch) {

        // A fix without a city is never written, so a cached entry written here always has a
        // non-empty city.
        if (aMapLocation == null || TextUtils.isEmpty(aMapLocation.getCity())) {
            return;
        }
        try {
            JSONObject Jobj = new JSONObject();

            Jobj.put("Provider", aMapLocation.getProvider());
            Jobj.put("Country", aMapLocation.getCountry());
            Jobj.put("Province", aMapLocation.getProvince());
            Jobj.put("City", aMapLocation.getCity());
            Jobj.put("CityCode", aMapLocation.getCityCode());
            Jobj.put("District", aMapLocation.getDistrict());
            Jobj.put("Street", aMapLocation.getStreet());
            Jobj.put("StreetNum", aMapLocation.getStreetNum());
            Jobj.put("AdCode", aMapLocation.getAdCode());
            // Coordinates are stored as JSON numbers and read back as strings: 30.25 comes back as
            // "30.25" before parsing.
            Jobj.put("Latitude", aMapLocation.getLatitude());
            Jobj.put("Longitude", aMapLocation.getLongitude());
            Jobj.put("address", aMapLocation.getAddress());
            // Overwrites any earlier entry, so only the latest fix with a city is kept.
            SPUtil.get().put(CITY_CACHE_KEY, Jobj.toJSONString());
            // start() always passes false here, so the event comes only from LocationService's
            // second save when its start intent set the show-switch extra.
            if (fromLocalSwitch) { //手动切换时发送定位变化事件
                EventBusUtils.INSTANCE.get("location_change").post(aMapLocation);
            }
        } catch (Exception e) {
            // Exceptions are swallowed. If the post fails, the cache entry has already been
            // written.
            e.fillInStackTrace();
        }
    }


    /**
     * Reads the stored flag; it is not tied to any live client.
     */
    public static boolean isLocationIng() {
        return SPUtil.get().getBoolean(isLocationIngKey);
    }

    /**
     * 设置定位状态
     */
    public static void setLocationIng(boolean isIng) {
        SPUtil.get().put(isLocationIngKey, isIng);
    }

    /***
     * 开始定位，定位结果缓存到SharePreferences并回调给aMapLocationListener
     */
    public static void start(final AMapLocationClient client, final AMapLocationListener aMapLocationListener) {
        // A null client, such as one from a failed getLocationClient, starts nothing and the
        // listener is never called.
        if (client == null) {
            return;
        }
        // Stops any run already in progress on this client before its listener is replaced and a
        // new run begins.
        client.stopLocation();
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LogUtils.d("-----------LocationUtils----onLocationChanged------->" + aMapLocation + "--->" + (aMapLocation == null ? "" : aMapLocation.getCity()));
                AMapLocation result;
                // Only a fix with a non-empty city counts as success. Its clone becomes
                // newLocation and is cached.
                if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getCity())) {
                    result = aMapLocation.clone();
                    newLocation = result;

                    // false: the automatic save never posts location_change.
                    saveAMapLocationToCache(result, false);
                    LocationRequestBean locationRequestBean = new LocationRequestBean();
                    locationRequestBean.setLatitude(aMapLocation.getLatitude());
                    locationRequestBean.setLongitude(aMapLocation.getLongitude());
                    locationRequestBean.setAccuracy(aMapLocation.getAccuracy());
                    // Status 1 carries coordinates and accuracy. The failure report below sends
                    // status 0 with no coordinates.
                    locationRequestBean.setStatus(1);
                    // Reported on every callback, success or not, before the caller's listener
                    // runs.
                    LocationReportHelper.INSTANCE.reportLocation(locationRequestBean);
                } else {
                    LocationRequestBean locationRequestBean = new LocationRequestBean();
                    locationRequestBean.setStatus(0);
                    LocationReportHelper.INSTANCE.reportLocation(locationRequestBean);
                    result = null; //无城市信息时回调null
                }
                // The caller's listener runs before the client is destroyed and the flag cleared,
                // so it already sees the updated newLocation and the written cache.
                if (aMapLocationListener != null) {
                    aMapLocationListener.onLocationChanged(result);
                }
                // Each client serves one fix, so a new start needs a new client from
                // getLocationClient.
                onDestroy(client); //关闭定位销毁定位对象
                setLocationIng(false);//定位结束
            }
        });
        //启动定位
        client.startLocation();
    }

    /**
     * Does nothing for a null client; otherwise it clears the locating flag before stopping and
     * destroying the client.
     */
    public static void onDestroy(AMapLocationClient client) {
        if (null != client) {
            setLocationIng(false);//定位结束
            client.stopLocation();//停止定位
            client.onDestroy();//销毁定位客户端。
        }
    }
}
