package com.syvaza.swipListview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * One item of a row's swipe menu: its icon on its background, at its width in px.
 */
public class SwipeMenuItem {

    final ImageView view;
    int width;

    public SwipeMenuItem(Context context) {
        view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER);
    }

    public void setBackground(Drawable background) {
        view.setBackgroundDrawable(background);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        view.setImageResource(resId);
    }

}
