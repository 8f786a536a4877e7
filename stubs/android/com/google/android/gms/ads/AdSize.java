package com.google.android.gms.ads;

/**
 * STAND-IN for the ads library's banner size: only the size that the screens use.
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }

}
