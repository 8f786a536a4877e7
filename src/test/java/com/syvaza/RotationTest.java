package com.syvaza;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.syvaza.Utility.Constant;
import com.syvaza.activity.MainActivity;
import com.syvaza.activity.SettingActivity;
import com.syvaza.activity.ThemesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.syvaza.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    @After
    public void portrait() {
        Constant.isLandscape = false;
    }

    private static void rotate(ActivityController<? extends Activity> controller, String orientation) {
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void assertBannerIn(Activity activity, int shown, int hidden) {
        LinearLayout container = activity.findViewById(shown);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(hidden).getVisibility());
    }

    @Test
    public void screensLayOutAgainForLandscapeAndBack() {
        ActivityController<MainActivity> main = Screens.startMain();
        rotate(main, "land");
        assertEquals(View.GONE, main.get().findViewById(header).getVisibility());
        assertEquals(View.VISIBLE, main.get().findViewById(img_setting_landscape).getVisibility());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        Screens.tap(main.get(), img_setting_landscape);
        assertEquals(SettingActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        rotate(main, "port");
        assertEquals(View.VISIBLE, main.get().findViewById(header).getVisibility());

        for (Class<? extends Activity> screen : new Class[]{SettingActivity.class, ThemesActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            rotate(controller, "land");
            assertBannerIn(controller.get(), linear_adview_landscape, linear_adview_potrait);
            rotate(controller, "port");
            assertBannerIn(controller.get(), linear_adview_potrait, linear_adview_landscape);
        }
    }
}
