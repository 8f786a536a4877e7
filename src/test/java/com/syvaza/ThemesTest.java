/*
 * Follows a theme pick from settings through to the calculator. A saved theme index of 1 is
 * preset, the themes screen must open at that page with the matching dot selected, and the dots
 * must follow page changes. Clicking the thems_3 page saves index 2 and shows a toast, back goes
 * to settings, and a new MainActivity then draws its keys with the second theme's drawables and
 * white text.
 */
package com.syvaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvaza.activity.MainActivity;
import com.syvaza.activity.SettingActivity;
import com.syvaza.activity.ThemesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.syvaza.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    private static int resourceOf(ImageView view) {
        // Robolectric records which resource id a drawable was created from; drawables are
        // compared by that id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedThemeIsSavedAndAppliedOnTheCalculator() {
        SharedPreferences themes = RuntimeEnvironment.getApplication().getSharedPreferences("themes", Context.MODE_PRIVATE);
        // commit writes synchronously, so the activity created next reads index 1.
        themes.edit().putInt("themes", 1).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.tap(settings, linear_selectthemes);
        assertEquals(ThemesActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        ThemesActivity activity = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        ViewPager pager = activity.findViewById(viewpager);
        LinearLayout dots = activity.findViewById(linear_dot);
        assertEquals(1, pager.getCurrentItem());
        // Six dots, one per theme page; dot 1 is selected because the pager opened at the saved
        // index.
        assertEquals(6, dots.getChildCount());
        assertEquals(R.drawable.circle_selected_drawable, resourceOf((ImageView) dots.getChildAt(1)));

        pager.setCurrentItem(2);
        // Idling lets the page-change handling swap the selected and unselected dots.
        Screens.idle();
        assertEquals(R.drawable.circle_unselected_drawable, resourceOf((ImageView) dots.getChildAt(1)));
        assertEquals(R.drawable.circle_selected_drawable, resourceOf((ImageView) dots.getChildAt(2)));
        // The pager keeps only nearby pages as children, and their child order need not match
        // their positions, so the page is found by its drawable.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (resourceOf((ImageView) page) == R.drawable.thems_3) {
                page.performClick();
            }
        }
        // The thems_3 page is position 2, so 2 is saved.
        assertEquals(2, themes.getInt("themes", 0));
        assertEquals("Theme is Changed successfully", ShadowToast.getTextOfLatestToast());

        Screens.tap(activity, img_back);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new MainActivity reads the saved index when it starts; index 2 gives the second_* key
        // drawables.
        MainActivity main = Screens.startMain().get();
        Button seven = main.findViewById(btn_7);
        assertEquals(R.drawable.second_number, shadowOf(seven.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.second_pluseqaul, shadowOf(main.findViewById(btn_plusequal).getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, seven.getCurrentTextColor());
    }
}
