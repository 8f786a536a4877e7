package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * STAND-IN for the ads library's banner size: only the size that the screens use. A smart banner
 * is 32dp high on a screen at most 400dp high, 50dp up to 720dp and 90dp above.
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeight = metrics.heightPixels / metrics.density;
        int height = screenHeight <= 400 ? 32 : screenHeight <= 720 ? 50 : 90;
        return (int) (height * metrics.density);
    }

}
