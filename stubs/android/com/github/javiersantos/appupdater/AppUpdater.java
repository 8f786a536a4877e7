package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;

import com.github.javiersantos.appupdater.enums.Display;

/**
 * STAND-IN for the update checker, which is not served here. No store is reachable, so it never
 * finds a newer version: it shows "up to date" only when asked to with showAppUpdated(true).
 */
public class AppUpdater {

    private final Context context;
    private boolean showAppUpdated = true;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setDisplay(Display display) {
        return this;
    }

    public AppUpdater showAppUpdated(Boolean showAppUpdated) {
        this.showAppUpdated = showAppUpdated;
        return this;
    }

    public void start() {
        if (showAppUpdated) {
            new AlertDialog.Builder(context).setMessage("You have the latest version").show();
        }
    }

}
