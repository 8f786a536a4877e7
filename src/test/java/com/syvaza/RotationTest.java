/*
 * Rotates SettingActivity, ThemesActivity and MainActivity between portrait and landscape and
 * checks the layouts they switch to. The ad banner must move between the portrait and landscape
 * containers, never sitting in both. MainActivity in landscape hides its header, shows a landscape
 * settings icon, opens the history panel itself, and must keep every key right of that panel and
 * above the banner, with each label on one uncut line. The landscape flag in Constant is static,
 * so it is reset after every test.
 */
package com.syvaza;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static com.syvaza.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    @After
    public void portrait() {
        // Static state survives into the next test in the same run, so later tests must not start
        // with the landscape flag still set.
        Constant.isLandscape = false;
    }

    private static void rotate(ActivityController<? extends Activity> controller, String orientation) {
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * An empty, GONE container on the other side proves the banner moved rather than being copied.
     * The width check requires the ad to span the whole window.
     */
    private static void assertBannerIn(Activity activity, int shown, int hidden) {
        LinearLayout container = activity.findViewById(shown);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, activity.findViewById(hidden).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(hidden)).getChildCount());
        assertEquals(activity.getWindow().getDecorView().getWidth(), container.getChildAt(0).getWidth());
    }

    /**
     * Gives left, top, right and bottom in screen pixels; a 30×40 view at (10, 20) yields {10, 20,
     * 40, 60}.
     */
    private static int[] screenBox(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    /** The text shows whole: one line, as wide and as high as the view leaves for it. */
    private static void assertWhole(TextView view) {
        assertEquals(1, view.getLayout().getLineCount());
        // Total padding also counts compound drawables, so the width compared is the space
        // actually left for text.
        assertTrue(view.getLayout().getLineWidth(0) <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight());
        assertTrue(view.getLineHeight() <= view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom());
    }

    /**
     * 12 × 3 gives "36.00"; its bottom edge may not pass the bottom edge of the box that holds it.
     */
    private static void assertAnswerFitsItsBox(MainActivity activity) {
        TextView answer = activity.findViewById(edt_Answer);
        assertEquals("36.00", answer.getText().toString());
        assertWhole(answer);
        assertTrue(screenBox(answer)[3] <= screenBox(activity.findViewById(linear_box))[3]);
    }

    @Test
    public void settingsAndThemesLayOutAgainForLandscapeAndBack() {
        // Each screen is built and set up fresh, then taken to landscape and back with the same
        // banner checks.
        for (Class<? extends Activity> screen : new Class[]{SettingActivity.class, ThemesActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            rotate(controller, "land");
            assertBannerIn(controller.get(), linear_adview_landscape, linear_adview_potrait);
            rotate(controller, "port");
            assertBannerIn(controller.get(), linear_adview_potrait, linear_adview_landscape);
        }
    }

    /**
     * 360×640 dp at xxhdpi fixes the pixel sizes. Native graphics measures text with real font
     * metrics, which the line-count and width checks depend on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calculatorInLandscapeHasItsKeysRightOfTheOpenPanelAndBack() {
        ActivityController<MainActivity> main = Screens.startMain();
        MainActivity activity = main.get();
        Screens.tap(activity, btn_1, btn_2, btn_Multiple, btn_3);
        assertAnswerFitsItsBox(activity);

        rotate(main, "land");
        assertEquals(View.GONE, activity.findViewById(header).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(img_setting_landscape).getVisibility());
        assertAnswerFitsItsBox(activity);
        // Nothing in this test taps the history icon, so the showing popup is one the activity
        // opened itself after rotating.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        int bannerTop = screenBox(activity.findViewById(linear_adview_landscape))[1];
        // All 23 keypad keys, in the same order as StartTest's label check.
        int[] keys = {btn_Mc, btn_MR, btn_Mplus, btn_MMinus, btn_Ac, btn_Fin, btn_Percentage, btn_divider,
                btn_7, btn_8, btn_9, btn_Multiple, btn_4, btn_5, btn_6, btn_Substract,
                btn_1, btn_2, btn_3, btn_remove, btn_0, btn_dot, btn_plusequal};
        for (int key : keys) {
            TextView button = activity.findViewById(key);
            int[] box = screenBox(button);
            // Comparing with the panel's width alone assumes the panel starts at the screen's left
            // edge.
            assertTrue(button.getText() + " under the panel", box[0] >= panel.getWidth());
            // A key counts as cut if it runs past the window's right edge or below the top of the
            // landscape banner.
            assertTrue(button.getText() + " cut", box[2] <= activity.getWindow().getDecorView().getWidth() && box[3] <= bannerTop);
            assertWhole(button);
        }
        assertTrue(screenBox(activity.findViewById(img_setting_landscape))[0] >= panel.getWidth());
        assertBannerIn(activity, linear_adview_landscape, linear_adview_potrait);

        Screens.tap(activity, img_setting_landscape);
        // The landscape settings icon starts SettingActivity, like the portrait icon.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back in portrait the header returns and the banner moves back to the portrait container.
        rotate(main, "port");
        assertEquals(View.VISIBLE, activity.findViewById(header).getVisibility());
        assertBannerIn(activity, linear_adview_potrait, linear_adview_landscape);
    }
}
