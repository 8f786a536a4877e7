/*
 * Exercises SettingActivity and the settings it controls. It leaves and returns to MainActivity,
 * stores the sound checkbox in the "sound" preferences, and each newly started MainActivity plays
 * or silences its key-click player according to that setting. Share, review and link rows are
 * checked through the intents they start; remove-ads ownership and a missing network connection
 * are checked through the visibility of the ad area. Billing ownership is reset after every test.
 */
package com.syvaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.syvaza.activity.MainActivity;
import com.syvaza.activity.SettingActivity;
import com.syvaza.activity.ThemesActivity;
import com.syvaza.billing.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.syvaza.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void unpaid() {
        // Runs after every test with no items, so the "removead" ownership set in
        // removeAdsStaysUnpaidUntilOwned is replaced before the next test.
        BillingHelper.setOwnedForTest();
    }

    private static SettingActivity startSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String soundSetting() {
        // Null until the checkbox has been tapped at least once.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sound", Context.MODE_PRIVATE).getString("sound", null);
    }

    private static Intent next(Activity activity) {
        // Removes the intent it returns; returns null once no further activity has been started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsIconSavesHistoryAndBackReturns() {
        MainActivity main = Screens.startMain().get();
        // Leaving for settings finishes the main screen and writes the history file, so the 7 tap
        // must already be saved.
        Screens.tap(main, btn_7, img_setting);
        assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(new File(main.getFilesDir(), "history.txt").length() > 0);

        // Robolectric starts nothing for a started intent, so the settings screen is built
        // separately.
        SettingActivity settings = startSettings();
        Screens.tap(settings, img_back);
        assertEquals(MainActivity.class.getName(), next(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void soundBoxTurnsTheKeyClickOnAndOff() {
        // Registers the raw click sound's URI with a 100 ms duration and no preparation delay, so
        // the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.syvaza/" + R.raw.sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Records each player created; the last one belongs to the newest MainActivity.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SettingActivity settings = startSettings();

        // The first tap stores "1". A fresh MainActivity is started for each check because the
        // setting is read at the point the activity starts.
        Screens.tap(settings, check_btn);
        assertEquals("1", soundSetting());
        Screens.tap(Screens.startMain().get(), btn_5);
        assertTrue(players.get(players.size() - 1).isPlaying());

        Screens.tap(settings, check_btn);
        assertEquals("0", soundSetting());
        Screens.tap(Screens.startMain().get(), btn_5);
        // After the second tap stores "0", the newest player must not be playing after a key
        // press.
        assertFalse(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void shareReviewAndLinks() {
        SettingActivity settings = startSettings();
        String store = "https://play.google.com/store/apps/details?id=";

        Screens.tap(settings, linear_share);
        Intent chooser = next(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND in a chooser; its text is the app's own store listing.
        assertEquals(store + "com.syvaza", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Parallel arrays: tapping rows[i] must open links[i] with ACTION_VIEW, in this order.
        int[] rows = {linear_writereview, linearJKhatri, linear_calculator, linear_openhouse, linearLite,
                linear_pro, linearStl, linearRehab, llTermsOfuse, llPrivacy};
        String[] links = {store + "com.syvaza", store + "com.example.agentprofile", store + "com.example.tipcalc",
                store + "com.example.openhouse", store + "com.example.mortgagelite", store + "com.example.mortgagepro",
                store + "com.example.shorttermloan", store + "com.example.rehabloan",
                "http://www.mortgage-app.example/terms-of-use/", "http://www.mortgage-app.example/privacy-policy/"};
        for (int i = 0; i < rows.length; i++) {
            Screens.tap(settings, rows[i]);
            Intent view = next(settings);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(links[i]), view.getData());
        }
        Screens.tap(settings, linear_company, linear_agent);
        // Neither the company row nor the agent row starts any activity.
        assertNull(next(settings));
    }

    @Test
    public void removeAdsStaysUnpaidUntilOwned() {
        SettingActivity settings = startSettings();
        View adArea = settings.findViewById(linear_adview);
        assertTrue(((LinearLayout) settings.findViewById(linear_adview_potrait)).getChildAt(0) instanceof AdView);

        // Without ownership, tapping remove-ads leaves the ad area visible.
        Screens.tap(settings, llRemoveAd);
        assertEquals(View.VISIBLE, adArea.getVisibility());

        // Ownership is only picked up by screens started after it is set, so fresh settings and
        // main screens are checked.
        BillingHelper.setOwnedForTest("removead");
        settings = startSettings();
        assertEquals(View.GONE, settings.findViewById(linear_adview).getVisibility());
        assertEquals(View.GONE, Screens.startMain().get().findViewById(linear_adview).getVisibility());
    }

    @Test
    public void offlineHidesTheAdArea() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; all three screens must then hide their ad
        // area.
        shadowOf(manager).setActiveNetworkInfo(null);

        assertEquals(View.GONE, Screens.startMain().get().findViewById(linear_adview).getVisibility());
        assertEquals(View.GONE, startSettings().findViewById(linear_adview).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(ThemesActivity.class).setup().get()
                .findViewById(linear_adview).getVisibility());
    }
}
