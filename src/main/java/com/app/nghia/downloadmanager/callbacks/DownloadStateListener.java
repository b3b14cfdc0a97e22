/*
 * Reports whether all items, and whether any item, are currently selected.
 */
package com.app.nghia.downloadmanager.callbacks;

public interface DownloadStateListener {
    void onSelectionChanged(boolean allSelected, boolean anySelected);
}
