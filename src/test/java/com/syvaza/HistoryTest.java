/*
 * Drives MainActivity through key taps and its history popup panel, checking what the panel shows
 * and what each entry or panel button does. Every test starts from a freshly set-up activity with
 * storage permissions granted. Entries are listed newest first, are written to history.txt in the
 * app's files directory, and reappear after the activity is destroyed and started again. Sharing
 * is read back from the chooser intent the activity starts, and the saved file is read raw so its
 * stored form can be compared.
 */
package com.syvaza;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvaza.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.syvaza.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Kept beside the activity so the restart test can pause, stop and destroy this first instance
     * before starting a second one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Screens.startMain();
        activity = controller.get();
    }

    /**
     * Builds the row from the adapter rather than from the list's children, so no layout pass is
     * needed. The click on the row's first child must open a popup, because whatever popup is
     * latest is returned.
     */
    private PopupWindow tapEntry(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        row.getChildAt(0).performClick();
        Screens.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Takes the next started activity, so each call sees a later start than the one before.
     * Sharing goes through a chooser whose wrapped EXTRA_INTENT must be an ACTION_SEND.
     */
    private Intent sentIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private String savedFile() throws Exception {
        // Decoded as UTF-8; after a clear-all the file holds an empty array, "[]".
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), "history.txt").toPath()), "UTF-8");
    }

    @Test
    public void panelListsNewestFirstAndComesBackAfterRestart() {
        // Four taps leave four entries, one per tap: the newest, "12+3=15.00", is at position 0
        // and the first tap, "1=1.00", is at position 3.
        Screens.tap(activity, btn_1, btn_2, btn_plusequal, btn_3);
        ListView list = Screens.historyList(activity);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(4, list.getCount());
        assertEquals("12+3=15.00", list.getItemAtPosition(0));
        assertEquals("1=1.00", list.getItemAtPosition(3));

        // Back closes the panel first; the second activity can only show the same four entries by
        // reading what the first one saved.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        activity = Screens.startMain().get();

        list = Screens.historyList(activity);
        assertEquals(4, list.getCount());
        assertEquals("12+3=15.00", list.getItemAtPosition(0));
    }

    @Test
    public void entryActionsCopyInputEmailInsertCancel() {
        // Entry 0 is still "12+3=15.00" after AC, so AC puts no new entry at the top.
        Screens.tap(activity, btn_1, btn_2, btn_plusequal, btn_3, btn_Ac);
        ListView list = Screens.historyList(activity);

        PopupWindow action = tapEntry(list, 0);
        assertTrue(action.isShowing());
        // Copy closes the action popup and leaves the whole entry as the clipboard's primary clip.
        Screens.tap(action.getContentView(), txt_copy_popupaction);
        assertFalse(action.isShowing());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12+3=15.00", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Input splits the entry at "=": the expression goes to the input field and the result to
        // the answer field.
        Screens.tap(tapEntry(list, 0).getContentView(), txt_input_popupaction);
        assertEquals("12+3", Screens.text(activity, edt_input));
        assertEquals("15.00", Screens.text(activity, edt_Answer));

        // Email shares only the tapped entry, here the older one at position 1.
        Screens.tap(tapEntry(list, 1).getContentView(), txt_email_popupaction);
        assertEquals("12=12.00", sentIntent().getStringExtra(Intent.EXTRA_TEXT));

        // Insert and cancel only need to close the popup here; each pass opens a new one because
        // the previous pass closed it.
        for (int close : new int[]{txt_insert_popupaction, txt_cancel_popupaction}) {
            action = tapEntry(list, 0);
            Screens.tap(action.getContentView(), close);
            assertFalse(action.isShowing());
        }
    }

    @Test
    public void clearAllAsksFirst() throws Exception {
        Screens.tap(activity, btn_1, btn_2);
        ListView list = Screens.historyList(activity);
        // The panel's content view is kept, so later taps and list counts act on the same list and
        // adapter.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        Screens.tap(panel, btn_clear);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's buttons are not in the activity window, so the tap searches from the
        // dialog's own root view.
        Screens.tap(dialog.findViewById(btn_no).getRootView(), btn_no);
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getCount());

        Screens.tap(panel, btn_clear);
        Screens.tap(dialog.findViewById(btn_yes).getRootView(), btn_yes);
        assertEquals(0, list.getCount());
        // Yes empties the list and rewrites the saved file as an empty array.
        assertEquals("[]", savedFile());

        Screens.tap(panel, btn_clear);
        assertEquals("No History Found", ShadowToast.getTextOfLatestToast());
        // Reset between the two presses, so the second assertion can only pass on a toast raised
        // by the mail button.
        ShadowToast.reset();
        Screens.tap(panel, btn_mail);
        assertEquals("No History Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailSendsAllEntries() {
        Screens.tap(activity, btn_1, btn_plusequal, btn_2);
        Screens.historyList(activity);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        Screens.tap(panel, btn_mail);
        // Three taps give three entries, mailed newest first with a newline after each; the
        // repeated "1=1.00" is kept rather than merged.
        assertEquals("1+2=3.00\n1=1.00\n1=1.00\n", sentIntent().getStringExtra(Intent.EXTRA_TEXT));
    }
}
