/*
 * Holds the adapter item that was under the finger when a drag began.
 */
package com.app.nghia.downloadmanager.View.draglistview;

public class DragHolder {
    public Object item;
}
