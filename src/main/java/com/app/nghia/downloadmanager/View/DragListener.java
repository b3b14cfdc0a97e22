/*
 * Callback given the from and to positions of a moved item.
 */
package com.app.nghia.downloadmanager.View;

public interface DragListener {
    void onItemMoved(int from, int to);
}
