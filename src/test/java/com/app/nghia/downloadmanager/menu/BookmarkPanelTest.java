/*
 * Drives the drawer's Bookmarks panel under Robolectric in a single test. The test opens the panel
 * from the navigation menu, switches between its history and bookmark tabs, and loads a history
 * row. It then uses the long-press row menus of both lists, edits a bookmark, and uses the bulk
 * editor to reorder rows, select all and delete. openPanel stores the shown popup in the panel
 * field, which later steps read, so it has to run before any check on panel. Each action is
 * followed by idling the main looper, so posted UI work has finished before the assertions read
 * the views.
 */
package com.app.nghia.downloadmanager.menu;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.View.draglistview.DragListView;
import com.app.nghia.downloadmanager.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

import static com.app.nghia.downloadmanager.BrowserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's Bookmarks panel. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkPanelTest {
    /**
     * Popup from the most recent openPanel call; tests read isShowing on it to tell whether a row
     * action dismissed the panel.
     */
    private PopupWindow panel;

    private View openPanel(MainActivity activity) {
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.navigation_view);
        // Performs the drawer menu's bookmark item directly, as a tap would, without sliding the
        // drawer open.
        drawer.getMenu().performIdentifierAction(R.id.bookmark, 0);
        idle();
        panel = latestPopup();
        assertTrue(panel.isShowing());
        // Returned after layout, because ListView.getChildAt only yields rows once the list has
        // been measured and laid out.
        return laidOut(panel.getContentView());
    }

    /** Long-presses a row and taps one button of the menu that opens. */
    static Dialog rowMenu(ListView list, int row, int button) {
        // Lays out the whole window first so the row at index row exists as a child and can take
        // the long press.
        laidOut(list.getRootView());
        list.getChildAt(row).performLongClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The button is looked up in the dialog that the long press opened, so its ids belong to
        // the row menu and not to the panel.
        menu.findViewById(button).performClick();
        idle();
        return menu;
    }

    /**
     * Returns the vertical middle of an adapter row in list coordinates. getChildAt takes an index
     * among visible children, so the first visible position is subtracted: row 3 with first
     * visible 1 reads child 2, and a child with top 100 and height 40 gives 120.
     */
    private static int centre(ListView list, int row) {
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        return child.getTop() + child.getHeight() / 2;
    }

    /** Drags a row by its handle, one row at a time, as a finger would. */
    static void drag(DragListView list, int from, int to) {
        laidOut(list.getRootView());
        // Every event of the gesture uses this same x, two pixels inside the right edge, so the
        // whole gesture stays in the handle column.
        int x = list.getWidth() - 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, centre(list, from), 0));
        // Moves step through each row in between, with event times 50 ms apart, rather than
        // jumping to the target. From 0 to 2 this sends moves over rows 1 and 2. With to not above
        // from, no moves are sent.
        for (int row = from + 1; row <= to; row++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 50 * row, MotionEvent.ACTION_MOVE, x, centre(list, row), 0));
        }
        // Lifting the finger over the target row is the drop that commits the new order.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, x, centre(list, to), 0));
        idle();
    }

    @Test
    public void tabsRowsMenusBulkEditAndEdit() throws Exception {
        MainActivity activity = start();
        visit("http://seen.test/", "Seen");
        // Adds four bookmarks, a to d, in this order; the later list checks depend on it.
        for (String name : new String[]{"a", "b", "c", "d"}) MainActivity.addBookmark(name, "http://" + name + ".test/");

        View view = openPanel(activity);
        ViewPager pager = (ViewPager) view.findViewById(R.id.viewpage);
        // The selected tab's label is drawn in blue_night, and History is the one selected when
        // the panel opens.
        int blue = activity.getResources().getColor(R.color.blue_night);
        assertEquals(blue, ((TextView) view.findViewById(R.id.history_text)).getCurrentTextColor());
        view.findViewById(R.id.bookmark).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(blue, ((TextView) view.findViewById(R.id.bookmark_text)).getCurrentTextColor());
        view.findViewById(R.id.history).performClick();
        assertEquals(0, pager.getCurrentItem());
        ListView history = (ListView) view.findViewById(R.id.myList);
        // Only the single visited page is in history, while all four bookmarks are listed.
        assertEquals(1, history.getCount());
        assertEquals(4, ((ListView) view.findViewById(R.id.DragListView)).getCount());

        // A plain click on a history row loads its URL into the current web view and dismisses the
        // panel.
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("http://seen.test/", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());
        assertFalse(panel.isShowing());

        // history row menu: new tab (edit hidden), add to home, delete after a confirm
        history = (ListView) openPanel(activity).findViewById(R.id.myList);
        // Tab count before the action, so the check below shows that new_tab opens exactly one
        // more.
        int tabs = MainActivity.openTabIds.size();
        Dialog menu = rowMenu(history, 0, R.id.new_tab);
        assertEquals(View.GONE, menu.findViewById(R.id.edit_bookmark).getVisibility());
        assertEquals(tabs + 1, MainActivity.openTabIds.size());
        assertEquals("http://seen.test/", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());
        assertFalse(panel.isShowing());
        // The panel is opened again because new_tab dismissed it.
        history = (ListView) openPanel(activity).findViewById(R.id.myList);
        rowMenu(history, 0, R.id.add_home);
        assertTrue(MainActivity.homePageUrls.contains("http://seen.test/"));
        assertEquals("Added to home page", ShadowToast.getTextOfLatestToast());
        // rowMenu returns right after tapping delete; nothing is removed until confirm answers the
        // prompt.
        rowMenu(history, 0, R.id.delete);
        confirm();
        assertTrue(historyUrls().isEmpty());
        assertEquals(0, history.getCount());
        // With no rows left, the empty_view found two levels above the list becomes visible.
        assertEquals(View.VISIBLE, ((View) history.getParent().getParent()).findViewById(R.id.empty_view).getVisibility());

        // bookmark row menu: delete after a confirm, then edit name and address
        DragListView marks = (DragListView) panel.getContentView().findViewById(R.id.DragListView);
        // Row 1 is b, so a, c and d remain in their old order.
        rowMenu(marks, 1, R.id.delete);
        confirm();
        assertEquals(Arrays.asList("http://a.test/", "http://c.test/", "http://d.test/"), bookmarkUrls());
        assertEquals(3, marks.getCount());
        // After the deletion, row 1 is c, which the address field below confirms.
        rowMenu(marks, 1, R.id.edit_bookmark);
        View edit = laidOut(latestPopup().getContentView());
        assertEquals("http://c.test/", ((EditText) edit.findViewById(R.id.address)).getText().toString());
        ((EditText) edit.findViewById(R.id.name)).setText("Cee");
        ((EditText) edit.findViewById(R.id.address)).setText("http://cee.test/");
        edit.findViewById(R.id.OK).performClick();
        idle();
        assertEquals(Arrays.asList("http://a.test/", "http://cee.test/", "http://d.test/"), bookmarkUrls());
        // Adapter items are String[][], with the display name at [0][0]; the search dialog test
        // reads the URL at [0][1].
        assertEquals("Cee", ((String[][]) marks.getAdapter().getItem(1))[0][0]);

        // bulk edit: drag the first row to the end, select all, delete, back
        panel.getContentView().findViewById(R.id.bookmark_edit).performClick();
        idle();
        PopupWindow editor = latestPopup();
        View editorView = laidOut(editor.getContentView());
        DragListView editorList = (DragListView) editorView.findViewById(R.id.DragListView);
        // Dragging row 0 (a) down two rows puts it after cee and d, and the saved bookmark order
        // follows the new list order.
        drag(editorList, 0, 2);
        assertEquals(Arrays.asList("http://cee.test/", "http://d.test/", "http://a.test/"), bookmarkUrls());
        // a drag that the system cancels takes its floating row away too
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // Count of windows the window manager shadow holds before the gesture; the floating row is
        // added as one more.
        int shown = windows.getViews().size();
        int x = editorList.getWidth() - 2;
        editorList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, centre(editorList, 0), 0));
        // ACTION_DOWN on the handle alone is enough to add the floating row window.
        assertEquals(shown + 1, windows.getViews().size());
        editorList.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, x, centre(editorList, 0), 0));
        assertEquals(shown, windows.getViews().size());
        // all selects every row, and delete then removes them only after the confirmation.
        editorView.findViewById(R.id.all).performClick();
        editorView.findViewById(R.id.delete).performClick();
        idle();
        confirm();
        assertTrue(bookmarkUrls().isEmpty());
        // title_back closes the bulk editor popup.
        editorView.findViewById(R.id.title_back).performClick();
        idle();
        assertFalse(editor.isShowing());
        // With every bookmark gone, the container holding the bookmark list is hidden.
        assertEquals(View.GONE, ((View) marks.getParent()).getVisibility());
    }
}
