/*
 * Wraps runtime permission checks and requests for activities and fragments. Each
 * requestPermissions first checks every permission. When all are already granted it asks the
 * system at once; otherwise it shows the explanation in a dialog and asks only if the user
 * confirms. Cancel asks nothing, so no result callback follows. Both paths pass requestCode, which
 * the host matches in its result callback.
 */
package com.xsb.xsb_permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission requests. The answer reaches the host's onRequestPermissionsResult.
 */
public class PermissionsUtils {

    /**
     * 0 when granted, -1 when denied.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Shows the explanation first when a permission is still denied, then asks on confirm.
     */
    public static void requestPermissions(final Activity activity, String explain, final int requestCode, final String... perms) {
        // The explain text is shown only when at least one permission is still missing.
        if (allGranted(activity, perms)) {
            requestWithoutExplain(activity, explain, requestCode, perms);
            return;
        }
        new AlertDialog.Builder(activity).setMessage(explain).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> requestWithoutExplain(activity, null, requestCode, perms)).show();
    }

    public static void requestPermissions(final Fragment fragment, String explain, final int requestCode, final String... perms) {
        // requireContext throws when the fragment is not attached, so call this only while it is
        // attached.
        if (allGranted(fragment.requireContext(), perms)) {
            requestWithoutExplain(fragment, explain, requestCode, perms);
            return;
        }
        // The dialog uses the fragment's context, but the request on confirm goes through the
        // fragment so the result reaches the fragment.
        new AlertDialog.Builder(fragment.requireContext()).setMessage(explain).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> requestWithoutExplain(fragment, null, requestCode, perms)).show();
    }

    /**
     * Asks the system without an explanation.
     */
    public static void requestWithoutExplain(Activity activity, String explain, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void requestWithoutExplain(Fragment fragment, String explain, int requestCode, String... perms) {
        fragment.requestPermissions(perms, requestCode);
    }

    /**
     * Stops at the first permission not granted; an empty perms array counts as all granted.
     */
    private static boolean allGranted(Context context, String... perms) {
        for (String perm : perms) {
            if (checkPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
