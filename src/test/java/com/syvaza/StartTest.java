/*
 * Checks how MainActivity starts. With storage permissions granted it shows the 23-key keypad with
 * its labels, a visible ad area with a banner, and no dialog from the update check. On a tall,
 * narrow screen the keys are taller than wide and keep a non-zero text size. Without the grant it
 * requests both storage permissions, and denying them shows a toast and finishes the activity.
 */
package com.syvaza;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.syvaza.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void grantedPermissionsShowTheCalculatorWithItsBanner() {
        MainActivity activity = Screens.startMain().get();

        // Labels and ids are parallel arrays, read row by row across the keypad.
        String[] labels = {"MC", "MR", "M+", "M-", "AC", "Fin", "%", "÷", "7", "8", "9", "×",
                "4", "5", "6", "-", "1", "2", "3", "+=", "DEL", "0", "."};
        int[] ids = {R.id.btn_Mc, R.id.btn_MR, R.id.btn_Mplus, R.id.btn_MMinus, R.id.btn_Ac,
                R.id.btn_Fin, R.id.btn_Percentage, R.id.btn_divider, R.id.btn_7, R.id.btn_8,
                R.id.btn_9, R.id.btn_Multiple, R.id.btn_4, R.id.btn_5, R.id.btn_6,
                R.id.btn_Substract, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_plusequal,
                R.id.btn_remove, R.id.btn_0, R.id.btn_dot};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((Button) activity.findViewById(ids[i])).getText().toString());
        }
        LinearLayout portrait = activity.findViewById(R.id.linear_adview_potrait);
        // isShown is only true when the view and all its ancestors are visible.
        assertTrue(activity.findViewById(R.id.linear_adview).isShown());
        assertTrue(portrait.getChildAt(0) instanceof AdView);
        // The update check finds no newer version and stays silent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "w320dp-h800dp")
    public void keysTallerThanWideKeepTheirLabels() {
        Button seven = Screens.startMain().get().findViewById(R.id.btn_7);
        assertTrue(seven.getHeight() > seven.getWidth());
        assertTrue(seven.getTextSize() > 0);
    }

    @Test
    public void deniedPermissionsCloseTheApp() {
        // Built directly rather than through Screens.startMain, so nothing is granted and the
        // activity has to ask.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The result is delivered by hand with both permissions denied.
        activity.onRequestPermissionsResult(123, permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("Some Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
