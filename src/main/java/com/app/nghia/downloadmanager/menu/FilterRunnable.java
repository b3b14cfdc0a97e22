/*
 * A Runnable that calls filterResults on the search dialog it holds.
 */
package com.app.nghia.downloadmanager.menu;

class FilterRunnable implements Runnable {
    final SearchDialog dialog;

    FilterRunnable(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void run() {
        dialog.filterResults();
    }
}
