/*
 * Tests the location flow under Robolectric. It covers the permission prompt with or without an
 * explanation dialog, the permission result that starts LocationService with extras, and the
 * service's single fix, which is cached, broadcast within the app's package and reported to a
 * local test backend. A shadow geocoder supplies the city for any position. setUp resets the
 * static state in LocationUtils and in the geocoder, because that state outlives each test.
 * runService feeds a fixed GPS fix, starts the service, and expects it to post a foreground
 * notification and stop itself once the main looper idles.
 */
package com.pribevan.mvp.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.lorvivan.base.utils.EventBusUtils;
import com.pribevan.view.R;
import com.pribevan.view.dialog.XSBDialog;

import com.zenbefen.android.factory.BackendRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;


import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.CityGeocoder.class)
public class LocationTest {
    private static final String[] PERMS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * 0 is PackageManager.PERMISSION_GRANTED, with one entry for each permission in PERMS.
     */
    private static final int[] GRANTED = {0, 0};
    /**
     * One backend serves the whole class, and reports() reads its port.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The geocoder's answer: the city of every position, or none. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static so a test can set it before the service geocodes; null makes the shadow return no
         * addresses.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            // An empty list is how the code under test sees a position with no city.
            return city == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    private static JSONArray reports() throws Exception {
        // Fetches the backend's report list; newReport treats index 0 as the newest entry.
        try (InputStream in = new URL("http://127.0.0.1:" + backend.getPort() + "/location_report_list?count=100").openStream()) {
            return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The newest report on the backend, after waiting for one more than before. */
    private static JSONObject newReport(int before) throws Exception {
        // Polls up to 200 times at 20 ms, about four seconds, until the list grows; if it never
        // does, index 0 is an older report and the assertions that follow fail.
        for (int i = 0; i < 200 && reports().size() == before; i++) {
            Thread.sleep(20);
        }
        return reports().getJSONObject(0);
    }

    @Before
    public void setUp() {
        // These fields are static and persist across tests in the same JVM, so the refusal flag,
        // the stored location and the default city are reset each time.
        LocationUtils.isRejectPermission = false;
        LocationUtils.newLocation = null;
        CityGeocoder.city = "杭州市";
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LocationService runService(Intent intent) {
        // Grants both location permissions to the app so the service may read the last known
        // location set below.
        shadowOf(app).grantPermissions(PERMS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        fix.setAccuracy(12f);
        // The shadow LocationManager returns this fix as the last GPS position: 30.25, 120.17 with
        // 12 m accuracy, values the tests check later.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // Idling runs the queued main-thread work; by then the service must have finished its fix
        // and called stopSelf.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        return service.get();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the last broadcast, the one sent by the most recent service run.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals(LocationService.LocationService_ACTION, intent.getAction());
        assertEquals(app.getPackageName(), intent.getPackage());
        return intent;
    }

    @Test
    public void dialogConfirmAsksTheSystemAndTheGrantStartsTheServiceWithItsExtras() {
        Activity activity = activity();
        LocationUtils.checkPermissionsWithDialog(activity, "home", LocationUtils.PERMISSON_REQUESTCODE);
        XSBDialog dialog = (XSBDialog) ShadowDialog.getLatestDialog();
        // Confirming the explanation dialog must close it and send the system permission request.
        dialog.findViewById(R.id.xsb_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(LocationUtils.PERMISSON_REQUESTCODE, request.requestCode);
        // The longer overload's false, 5000 and "low" come back as extras. Both boolean extras are
        // read with default true, so they must be present and false.
        LocationUtils.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED, false, 5000, "low");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra(LocationService.LocationService_ACTION_SHOW_SWITCH, true));
        assertFalse(started.getBooleanExtra(LocationService.LocationService_ACTION_GPS_FIRST, true));
        assertEquals(5000, started.getIntExtra(LocationService.LocationService_ACTION_TIMEOUT, 0));
        assertEquals("low", started.getStringExtra(LocationService.LocationService_ACTION_ACCURACY));
    }

    @Test
    public void dialogCancelRecordsTheRefusalSoTheTagIsNotAskedAgain() {
        Activity activity = activity();
        LocationUtils.checkPermissionsWithDialog(activity, "home", LocationUtils.PERMISSON_REQUESTCODE);
        XSBDialog dialog = (XSBDialog) ShadowDialog.getLatestDialog();
        // Cancelling must record the refusal in isRejectPermission.
        dialog.findViewById(R.id.xsb_dialog_negative).performClick();
        assertTrue(LocationUtils.isRejectPermission);
        LocationUtils.isRejectPermission = false; // as after a restart of the app
        LocationUtils.checkPermissionsWithDialog(activity, "home", LocationUtils.PERMISSON_REQUESTCODE);
        // No new dialog and no permission request: the refusal for tag "home" must be remembered
        // somewhere other than the static flag, which was just cleared.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void withoutExplanationAsksDirectlyAndADenialStartsNothing() {
        Activity activity = activity();
        LocationUtils.checkPermissionsWithOutExplain(activity, "home", LocationUtils.PERMISSION_REQUESTCODE_SWITCH);
        // This path shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(LocationUtils.PERMISSION_REQUESTCODE_SWITCH, request.requestCode);
        // -1 is PERMISSION_DENIED; a denial through the three-argument overload must not start the
        // service.
        LocationUtils.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theServiceRunsOneFixCachesTheCityBroadcastsReportsItAndStops() throws Exception {
        int before = reports().size();
        // The granted result alone starts the service; runService then drives it.
        LocationUtils.onRequestPermissionsResult(LocationUtils.PERMISSON_REQUESTCODE, PERMS, GRANTED);
        runService(shadowOf(app).getNextStartedService());
        // The city from the shadow geocoder and the latitude from the fake fix must both be
        // cached.
        assertEquals("杭州市", LocationUtils.getAMapLocationFromCache().getCity());
        assertEquals(30.25, LocationUtils.getAMapLocationFromCache().getLatitude(), 0);
        AMapLocation sent = lastBroadcast().getParcelableExtra(LocationService.LocationService_ACTION_Key);
        assertEquals("杭州市", sent.getCity());
        assertEquals(12f, sent.getAccuracy(), 0);
        // Once it has stopped, the service must no longer count as locating.
        assertFalse(LocationUtils.isLocationIng());
        JSONObject report = newReport(before);
        // Status "1" goes with a fix that has a city; the next test expects "0" for one without.
        assertEquals("1", report.getString("status"));
        // The 1e-9 tolerance allows for the value's round trip through JSON.
        assertEquals(120.17, report.getDoubleValue("longitude"), 1e-9);
    }

    @Test
    public void aFixWithoutCityCachesNothingAndReportsStatus0() throws Exception {
        int before = reports().size();
        CityGeocoder.city = null;
        // startService(false) starts the service directly, with no permission step.
        LocationUtils.startService(false);
        runService(shadowOf(app).getNextStartedService());
        assertNull(LocationUtils.getAMapLocationFromCache());
        // The broadcast is still sent, only without the location extra.
        assertNull(lastBroadcast().getParcelableExtra(LocationService.LocationService_ACTION_Key));
        assertEquals("0", newReport(before).getString("status"));
    }

    @Test
    public void aFixAskedFromTheLocalSwitchPostsLocationChange() {
        final Object[] changed = new Object[1];
        // observeForever has no lifecycle and may deliver an earlier posted value at once, so the
        // holder is reset just after.
        EventBusUtils.INSTANCE.get("location_change").observeForever(value -> changed[0] = value);
        changed[0] = null;
        // The switch request code is what makes this fix also post on location_change.
        LocationUtils.onRequestPermissionsResult(LocationUtils.PERMISSION_REQUESTCODE_SWITCH, PERMS, GRANTED);
        runService(shadowOf(app).getNextStartedService());
        assertEquals("杭州市", ((AMapLocation) changed[0]).getCity());
    }
}
