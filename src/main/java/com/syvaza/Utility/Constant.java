package com.syvaza.Utility;

public class Constant {

    /**
     * The orientation that the screens last laid themselves out for; all three activities share it.
     */
    public static boolean isLandscape = false;

}
