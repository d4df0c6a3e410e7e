/*
 * Tracks a fixed list of three runtime permissions and asks the system for the ones not yet
 * granted. All state is static: the constructor only stores the activity that every static method
 * then uses, so an instance must be created before any call. requestMissingPermissions refreshes
 * the grant state, then passes the ungranted names to requestPermissions with request code 7889,
 * which the activity's onRequestPermissionsResult receives.
 */
package com.lorsavio.lyricalvideomaker.india.support;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ak.galaxywallpaperhd1.R;

import java.util.ArrayList;

public class PermissionHelper {

    /**
     * One permission name, its user-facing description, and its grant state as of the last
     * refresh.
     */
    public static class PermissionEntry {
        public String permission;
        public String description;
        public boolean granted;

        public PermissionEntry(String permission, String description) {
            this.permission = permission;
            this.description = description;
        }
    }

    /**
     * Built lazily on the first refresh and reused afterwards.
     */
    public static ArrayList<PermissionEntry> permissions = null;
    private static Activity activity;

    public PermissionHelper(Activity activity) {
        PermissionHelper.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestMissingPermissions() {
        refreshPermissionState();
        if (collectMissingPermissions(permissions) != null &&
                collectMissingPermissions(permissions).length > 0) {
            // message listing the missing permissions; it is built but never shown
            String toast = activity.getString(R.string.permission_guide);
            for (PermissionEntry pe : permissions) {
                if (!pe.granted)
                    toast += "\n    " + pe.description;
            }

            activity.requestPermissions(collectMissingPermissions(permissions), 7889);
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    public static void refreshPermissionState() {
        // Entries are created only when the list is null or empty. Later calls just re-check each
        // grant, since the user can revoke permissions in system settings at any time.
        if (permissions == null || permissions.size() == 0) {
            permissions = new ArrayList<>();
            permissions.add(new PermissionEntry(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getString(R.string.permission_write_ex_storage)));
            permissions.add(new PermissionEntry(Manifest.permission.CAMERA, activity.getString(R.string.permission_Camera)));
            permissions.add(new PermissionEntry(Manifest.permission.READ_PHONE_STATE, activity.getString(R.string.permission_Camera)));
        }
        for (PermissionEntry pe : permissions) {
            pe.granted = activity.checkSelfPermission(pe.permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns the ungranted names in list order, or an empty array when all are granted. It reads
     * the flags as last refreshed, so refreshPermissionState must run first.
     */
    public static String[] collectMissingPermissions(ArrayList<PermissionEntry> permissions) {
        ArrayList<String> array = new ArrayList<>();
        for (PermissionEntry pe : permissions) {
            if (!pe.granted)
                array.add(pe.permission);
        }

        return array.toArray(new String[array.size()]);
    }
}
