// Stand-in for the YouTube Android Player API (it drives the YouTube app on a device): why a player
// could not be initialised.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING("The YouTube app is not installed."),
    DEVELOPER_KEY_INVALID("The developer key is not valid.");

    private final String message;

    YouTubeInitializationResult(String message) {
        this.message = message;
    }

    /** Only a missing YouTube app can be mended by the user, by installing it. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // requestCode is ignored here; the real dialog uses it when it sends the user to install
        // or update YouTube.
        return new AlertDialog.Builder(activity).setMessage(message).create();
    }
}
