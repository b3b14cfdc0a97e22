/*
 * Reports whether a runtime permission is granted: ContextCompat.checkSelfPermission must return
 * PERMISSION_GRANTED, and any other result gives false.
 */
package com.app.nghia.downloadmanager.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class RuntimePermissionChecker {
    public static boolean isPermissionGranted(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
