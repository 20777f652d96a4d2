/*
 * Holds this app's package name as a constant.
 */
package com.drarivo.epicfails.otherapp.api.adapter;

public class Utils {

    /** This app's package: the backend leaves it out of the other-apps list. */
    public static final String APP_PACKAGE = "com.drarivo.epicfails";
}
