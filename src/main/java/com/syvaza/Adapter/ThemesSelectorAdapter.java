/*
 * Builds one ImageView page per drawable resource id for a ViewPager and sends a tapped page's
 * index to the themes screen. The pager calls instantiateItem to create and add a page, and
 * destroyItem to take it out again. The key returned for a page is the view itself, so
 * isViewFromObject compares by identity.
 */
package com.syvaza.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvaza.activity.ThemesActivity;

/**
 * One page per theme, showing its preview. Tapping a page selects that theme.
 */
public class ThemesSelectorAdapter extends PagerAdapter {

    private final Context context;
    /**
     * An index into this array is the position later passed to OnImageviewClicked.
     */
    private final int[] drawable;
    private final ThemesActivity themesActivity;

    public ThemesSelectorAdapter(Context context, int[] drawable, ThemesActivity themesActivity) {
        this.context = context;
        this.drawable = drawable;
        this.themesActivity = themesActivity;
    }

    @Override
    public int getCount() {
        return drawable.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawable[position]);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                themesActivity.OnImageviewClicked(position);
            }
        });
        // The page must be added to the container here, because the pager does not add the
        // returned object itself.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem; object is the ImageView returned there.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
