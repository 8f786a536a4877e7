/*
 * Tests swipe-to-delete on history rows. Setup adds three entries, opens the panel and lays its
 * list out by hand at 320×400 px so rows have real positions. Synthetic touch events sent to the
 * list then open, close or delete rows. A long swipe to the left opens a row by scrolling it by
 * the width of its delete view, and a tap at the right edge removes that entry and rewrites the
 * saved file. A short swipe, a swipe back, or a touch on another row leaves the row closed.
 */
package com.syvaza;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syvaza.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.syvaza.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void threeEntries() {
        activity = Screens.startMain().get();
        // Three taps give three entries; the middle row, position 1, is the one swiped below.
        Screens.tap(activity, btn_1, btn_plusequal, btn_2);
        list = Screens.historyList(activity);
        layOut();
    }

    /**
     * The popup's list gets no usable layout on its own here; exact measure and layout give the
     * rows tops and heights, which touch needs.
     */
    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
    }

    private void touch(int action, float x, View row) {
        long now = SystemClock.uptimeMillis();
        // Placed at the row's vertical centre, so the list routes the event to that row.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        Screens.idle();
    }

    private void swipe(View row, float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX, row);
        // A 20 px first step in the swipe's direction before the jump: swipe(row, 250, 100) sends
        // down 250, move 230, move 100, up 100.
        touch(MotionEvent.ACTION_MOVE, fromX + (toX > fromX ? 20 : -20), row);
        touch(MotionEvent.ACTION_MOVE, toX, row);
        touch(MotionEvent.ACTION_UP, toX, row);
    }

    private void tap(View row, float x) {
        touch(MotionEvent.ACTION_DOWN, x, row);
        touch(MotionEvent.ACTION_UP, x, row);
    }

    @Test
    public void swipeLeftShowsDeleteAndRemovesThatEntry() throws Exception {
        View second = list.getChildAt(1);
        swipe(second, 250, 100);
        // The delete view is the first child of the row's second child; a fully opened row is
        // scrolled by exactly its width.
        View delete = ((ViewGroup) ((ViewGroup) second).getChildAt(1)).getChildAt(0);
        assertTrue(delete.getWidth() > 0);
        assertEquals(delete.getWidth(), second.getScrollX());

        // x = 319 is the last pixel of the 320 px list, where the revealed delete view lies.
        tap(second, 319);
        assertEquals(2, list.getCount());
        assertEquals("1+2=3.00", list.getItemAtPosition(0));
        assertEquals("1=1.00", list.getItemAtPosition(1));
        assertEquals("[\"1+2\\u003d3.00\",\"1\\u003d1.00\"]",
                new String(Files.readAllBytes(new File(activity.getFilesDir(), "history.txt").toPath()), "UTF-8"));

        // A tap with no swipe still opens the action popup.
        layOut();
        // Deleting rebuilt the rows, so the list is laid out again before the tap at x = 100.
        tap(list.getChildAt(0), 100);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(txt_copy_popupaction) != null);
    }

    @Test
    public void shortSwipeSwipeBackAndTouchElsewhereLeaveTheRowClosed() {
        View second = list.getChildAt(1);
        // A 25 px swipe is too short and leaves the row closed, while a 150 px swipe opens it.
        swipe(second, 250, 225);
        assertEquals(0, second.getScrollX());

        swipe(second, 250, 100);
        assertTrue(second.getScrollX() > 0);
        // Swiping 100 px to the right closes an opened row.
        swipe(second, 200, 300);
        assertEquals(0, second.getScrollX());

        swipe(second, 250, 100);
        assertTrue(second.getScrollX() > 0);
        // A touch-down on another row closes the open one without deleting anything.
        touch(MotionEvent.ACTION_DOWN, 100, list.getChildAt(0));
        assertEquals(0, second.getScrollX());
        assertEquals(3, list.getCount());
    }
}
