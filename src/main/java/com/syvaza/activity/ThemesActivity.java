/*
 * Lets the user page through six theme preview images, saves a chosen theme index in shared
 * preferences, and shows a row of indicator dots and a banner ad. init(), run from onCreate once
 * the layout is set, builds the pager from the drawable array, restores the saved index, creates
 * the dots, then sizes them and places the ad for the current orientation. The static
 * Constant.isLandscape flag is shared with onConfigurationChanged and updateUi, which rebuild the
 * banner and resize the dots for the current orientation. Swiping pages only moves the highlighted
 * dot; the one write to the "themes" key here is in OnImageviewClicked.
 */
package com.syvaza.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvaza.Adapter.ThemesSelectorAdapter;
import com.syvaza.R;
import com.syvaza.Utility.Constant;
import com.syvaza.Utility.Utilis;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ThemesActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewpager;
    /**
     * Saved theme index read once in init(); it picks the starting page and the initially
     * highlighted dot, and is not updated when pages change.
     */
    private int selectthemesposition = 0;
    private LinearLayout liMainAdview;
    private LinearLayout lineardot;
    /**
     * One dot per drawable entry, created by DottedCreateLayout; onPageSelected and both sizing
     * methods index into it, so it must exist before they run.
     */
    private ImageView[] imagedotted;
    private ImageView imgback;
    private int[] drawable;
    private SharedPreferences sharedprefenceThemes;

    /**
     * MethodName: OnImageviewClicked
     */
    public void OnImageviewClicked(int item) {
        // Writes under the same "themes" key that init() reads, so the next opening of this screen
        // starts on the chosen page.
        SharedPreferences.Editor editor = sharedprefenceThemes.edit();
        editor.putInt("themes", item);
        editor.commit();
        Utilis.showToast(this, "Theme is Changed successfully");
    }

    /**
     * MethodName: onPageSelected
     */
    @Override
    public void onPageSelected(int position) {
        // Walks every dot so the previously highlighted one is reset, e.g. position 2 marks dot 2
        // selected and dots 0, 1, 3, 4, 5 unselected.
        for (int i = 0; i < drawable.length; i++) {
            if (position == i) {
                imagedotted[position].setImageResource(R.drawable.circle_selected_drawable);
            } else {
                imagedotted[i].setImageResource(R.drawable.circle_unselected_drawable);
            }
        }
    }

    /**
     * MethodeName: onPageScrolled
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * MethodeName: onPageScrollStateChanged
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void init() {
        liMainAdview = (LinearLayout) findViewById(R.id.linear_adview);
        imgback = (ImageView) findViewById(R.id.img_back);
        // The length of this array fixes both the page count and the dot count.
        drawable = new int[]{R.drawable.thems_1, R.drawable.thems_2, R.drawable.thems_3, R.drawable.thems_4, R.drawable.thems_5, R.drawable.thems_6};
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lineardot = (LinearLayout) findViewById(R.id.linear_dot);
        sharedprefenceThemes = Utilis.sharedPrefrenceThemems(this);
        ThemesSelectorAdapter adapter = new ThemesSelectorAdapter(ThemesActivity.this, drawable, this);
        viewpager.setAdapter(adapter);
        // Falls back to page 0 when no theme has been saved yet.
        selectthemesposition = sharedprefenceThemes.getInt("themes", 0);
        viewpager.setCurrentItem(selectthemesposition);
        // The listener is attached after setCurrentItem, so the initial jump does not reach
        // onPageSelected; the first dot highlight comes from DottedCreateLayout instead.
        viewpager.setOnPageChangeListener(this);
        // Dots must be built before LandScapeScreen or PotraintScreen, which set layout params on
        // every element of imagedotted.
        DottedCreateLayout();
        if (Constant.isLandscape) {
            AdvertisementLandScape();
            LandScapeScreen();
        } else {
            Advertisement();
            PotraintScreen();
        }
        imgback.setOnClickListener(this);
    }

    @Override
    public void updateUi() {
        // The ad methods call setVisibility on this view, so it is looked up again if it is still
        // null.
        if (liMainAdview == null) {
            liMainAdview = (LinearLayout) findViewById(R.id.linear_adview);
        }
        if (Constant.isLandscape) {
            AdvertisementLandScape();
        } else {
            Advertisement();
        }

    }

    /**
     * MethodName: Advertisement
     */
    private void Advertisement() {
        Utilis.RemoveBanners(this);
        // The banner area is hidden for premium users or when offline; otherwise a fresh AdView is
        // built and loaded on every call.
        if (mIsPremium || !Utilis.isOnline(this)) {
            liMainAdview.setVisibility(View.GONE);

        } else {
            liMainAdview.setVisibility(View.VISIBLE);
            AdView adview = new AdView(this);
            adview.setAdSize(AdSize.SMART_BANNER);
            adview.setAdUnitId(getResources().getString(R.string.banner_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adview.loadAd(adRequest);
            // Placed an AdView in the layout.
            LinearLayout linearadviewPotrait = (LinearLayout) findViewById(R.id.linear_adview_potrait);
            linearadviewPotrait.setVisibility(View.VISIBLE);
            LinearLayout linearadviewLandscape = (LinearLayout) findViewById(R.id.linear_adview_landscape);
            linearadviewLandscape.setVisibility(View.GONE);
            // Each call inserts a new AdView in the portrait container, emptied by RemoveBanners.
            linearadviewPotrait.addView(adview, 0);
        }
    }

    /**
     * MethodName: AdvertisementLandScape
     */
    private void AdvertisementLandScape() {
        Utilis.RemoveBanners(this);
        if (mIsPremium || !Utilis.isOnline(this)) {
            liMainAdview.setVisibility(View.GONE);
        } else {
            liMainAdview.setVisibility(View.VISIBLE);
            AdView adview = new AdView(this);
            adview.setAdSize(AdSize.SMART_BANNER);
            adview.setAdUnitId(getResources().getString(R.string.banner_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adview.loadAd(adRequest);
            // Placed an AdView in the layout.
            LinearLayout linearadviewLandscape = (LinearLayout) findViewById(R.id.linear_adview_landscape);
            linearadviewLandscape.setVisibility(View.VISIBLE);
            LinearLayout linearadviewPotrait = (LinearLayout) findViewById(R.id.linear_adview_potrait);
            linearadviewPotrait.setVisibility(View.GONE);
            linearadviewLandscape.addView(adview, 0);
        }
    }

    /**
     * MethodName: DottedCreateLayout
     */
    private void DottedCreateLayout() {
        try {
            // Dots are added to lineardot in index order, so child i matches page i; an exception
            // stops the loop and is only logged, leaving later dots unbuilt.
            imagedotted = new ImageView[drawable.length];
            for (int i = 0; i < drawable.length; i++) {
                imagedotted[i] = new ImageView(this);
                if (i == selectthemesposition) {
                    imagedotted[i].setImageResource(R.drawable.circle_selected_drawable);
                } else {
                    imagedotted[i].setImageResource(R.drawable.circle_unselected_drawable);
                }
                imagedotted[i].setPadding(1, 1, 1, 1);
                lineardot.addView(imagedotted[i]);
            }
        } catch (Exception exc) {
            Log.e("Dynamic Button ", exc.toString());
        }
    }

    /**
     * MethodName: PotraintScreen
     */
    private void PotraintScreen() {

        // Square dots sized by integer division of screen width, e.g. 1080 px / 30 = 36 px; one
        // LayoutParams object is shared by all dots.
        LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(Utilis.GetScreenWidth(this) / 30, Utilis.GetScreenWidth(this) / 30);
        for (int i = 0; i < drawable.length; i++) {
            imagedotted[i].setLayoutParams(layoutparam);
        }
    }

    /**
     * MethodName: LandScapeScreen
     */
    private void LandScapeScreen() {
        // Smaller dots in landscape, e.g. 1920 px / 55 = 34 px after truncation.
        LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(Utilis.GetScreenWidth(this) / 55, Utilis.GetScreenWidth(this) / 55);
        for (int i = 0; i < drawable.length; i++) {
            imagedotted[i].setLayoutParams(layoutparam);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        init();

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every orientation other than portrait, undefined included, switches to the landscape
        // layout. The shared Constant.isLandscape flag is updated so init() and updateUi() agree.
        if (Utilis.getScreenOrientation(ThemesActivity.this) == Configuration.ORIENTATION_PORTRAIT) {

            Constant.isLandscape = false;
            Advertisement();
            PotraintScreen();
        } else {

            Constant.isLandscape = true;
            AdvertisementLandScape();
            LandScapeScreen();
        }

    }

    /**
     * MethodeName: onClick
     */
    @Override
    public void onClick(View v) {
        // Only the back image is handled; clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the back image open SettingActivity and finish this screen
        // rather than just popping it.
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }

}
