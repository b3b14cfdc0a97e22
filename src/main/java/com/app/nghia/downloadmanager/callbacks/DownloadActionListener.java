/*
 * Receives an int action code together with a row position.
 */
package com.app.nghia.downloadmanager.callbacks;

public interface DownloadActionListener {
    void onAction(int action, int position);
}
