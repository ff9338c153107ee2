/*
 * Declares a granted or denied callback for permission requests and returns a new array holding
 * the camera and audio-recording permissions.
 */
package com.zenbefen.android.util.rom;

import android.Manifest;

public class PermissionUtil {

    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    public static String[] getCameraAudioPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }
}
