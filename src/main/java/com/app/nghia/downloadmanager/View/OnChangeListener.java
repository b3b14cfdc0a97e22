/*
 * Callback given a from and a to position when something changes.
 */
package com.app.nghia.downloadmanager.View;

public interface OnChangeListener {
    void onChange(int from, int to);
}
