/*
 * One callback, onConfirm, with no arguments and no result.
 */
package com.app.nghia.downloadmanager.callbacks;

public interface ConfirmCallback {
    void onConfirm();
}
