package com.github.javiersantos.appupdater.enums;

/**
 * STAND-IN for the update checker's display modes: only the one that the app uses.
 */
public enum Display {
    DIALOG
}
