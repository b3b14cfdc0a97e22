/*
 * Routes messages to the owning DragListView. One code ends a drag by dropping and then clearing
 * the held row; the other moves the drag to the y position in arg1.
 */
package com.app.nghia.downloadmanager.View.draglistview;

import android.os.Handler;
import android.os.Message;

class DragHandler extends Handler {
    final DragListView listView;

    DragHandler(DragListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // drop
            case 4097:
                // The drop comes first, so the new order is committed before endDrag rebuilds the
                // rows.
                listView.dropItem();
                listView.endDrag(msg.arg1);
                break;
            // drag move
            case 4098:
                listView.onDragMoved(msg.arg1);
                break;
            default:
                break;
        }
    }
}
