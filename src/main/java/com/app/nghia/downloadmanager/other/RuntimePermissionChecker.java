package com.app.nghia.downloadmanager.other;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class RuntimePermissionChecker {
    public static boolean isPermissionGranted(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other result, including denied, returns
        // false.
        if (ContextCompat.checkSelfPermission(context, permission) == 0) {
            return true;
        }
        return false;
    }
}
