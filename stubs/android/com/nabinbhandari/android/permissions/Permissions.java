/*
 * Stand-in for the permissions library (com.nabinbhandari.android.permissions), which no registry
 * serves. check() asks the platform: what is granted goes to onGranted at once; otherwise it requests
 * the rest through a headless fragment and hands the platform's answer to the handler.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {

    public static class Options {
        /**
         * Both title setters ignore their argument and return this, where the library uses the
         * titles for its dialogs; this stub shows no rationale or settings dialog, so the
         * rationale passed to check() goes unused too.
         */
        public Options setRationaleDialogTitle(String title) {
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            return this;
        }
    }

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else if (Build.VERSION.SDK_INT >= 23 && context instanceof Activity) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.handler = handler;
            ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "permissions").commit();
        } else {
            // A context that is not an Activity, or Android below 6.0, gets onDenied here, and
            // this stub never calls onBlocked.
            handler.onDenied(context, missing);
        }
    }

    /** Asks for the permissions once it is attached and reports the answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionHandler handler;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commit();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            ArrayList<String> denied = new ArrayList<>();
            ArrayList<String> blocked = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                    if (!shouldShowRequestPermissionRationale(asked[i])) {
                        blocked.add(asked[i]);
                    }
                }
            }
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commit();
            if (denied.isEmpty()) {
                handler.onGranted();
            } else if (blocked.isEmpty()) {
                handler.onDenied(activity, denied);
            } else {
                handler.onJustBlocked(activity, blocked, denied);
            }
        }
    }
}
