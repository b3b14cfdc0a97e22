/*
 * Two values read once, when the class is first loaded: the platform SDK level and the external
 * storage path.
 */
package com.app.nghia.downloadmanager.tasks;

import android.os.Build;
import android.os.Environment;

public class DeviceInfo {

    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static final String storageDir = Environment.getExternalStorageDirectory().toString();
}
