/*
 * Receives the chosen context menu action as an int code.
 */
package com.app.nghia.downloadmanager.callbacks;

public interface ContextMenuListener {
    void onAction(int action);
}
