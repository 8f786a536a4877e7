/*
 * Helpers the tests share to start MainActivity, tap views, read text and open the history panel.
 * The main looper is idled after every tap, so work a click handler posts has finished before the
 * next tap or assertion. Views in popups and dialogs are reached by searching from a given root
 * view instead of the activity.
 */
package com.syvaza;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaza.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app's screens the way the host does, and taps their views. */
final class Screens {

    static ActivityController<MainActivity> startMain() {
        // Granted before setup so MainActivity takes its normal start; StartTest shows that
        // without this it requests both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Taps happen in the order given, each followed by an idle.
     */
    static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    /**
     * For popups and dialogs, whose views findViewById on the activity cannot reach.
     */
    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the history panel by its icon and gives its list. */
    static ListView historyList(MainActivity activity) {
        // The icon tap must open a popup, otherwise the list is read from an older popup or the
        // lookup fails.
        tap(activity, R.id.img_history);
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview_swipe);
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Screens() {
    }
}
