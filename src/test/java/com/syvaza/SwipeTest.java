package com.syvaza;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syvaza.activity.MainActivity;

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

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        Screens.idle();
    }

    @Test
    public void swipeLeftShowsDeleteAndRemovesThatEntry() throws Exception {
        MainActivity activity = Screens.startMain().get();
        Screens.tap(activity, btn_1, btn_plusequal, btn_2);
        ListView list = Screens.historyList(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        View second = list.getChildAt(1);
        float y = second.getTop() + second.getHeight() / 2f;

        touch(list, MotionEvent.ACTION_DOWN, 250, y);
        touch(list, MotionEvent.ACTION_MOVE, 230, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        View delete = ((ViewGroup) ((ViewGroup) second).getChildAt(1)).getChildAt(0);
        assertEquals(delete.getWidth(), second.getScrollX());
        assertTrue(delete.getWidth() > 0);

        touch(list, MotionEvent.ACTION_DOWN, 319, y);
        touch(list, MotionEvent.ACTION_UP, 319, y);

        assertEquals(2, list.getCount());
        assertEquals("1+2=3.00", list.getItemAtPosition(0));
        assertEquals("1=1.00", list.getItemAtPosition(1));
        assertEquals("[\"1+2\\u003d3.00\",\"1\\u003d1.00\"]",
                new String(Files.readAllBytes(new File(activity.getFilesDir(), "history.txt").toPath()), "UTF-8"));

        // A tap with no swipe still opens the action popup.
        list.layout(0, 0, 320, 400);
        y = list.getChildAt(0).getTop() + 5;
        touch(list, MotionEvent.ACTION_DOWN, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(txt_copy_popupaction) != null);
    }
}
