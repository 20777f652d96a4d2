/*
 * Builds LauncherActivity, takes the intent it started and builds VideoListActivity from it, then
 * waits until the first videos are in before printing the spinner's channel label and the title of
 * every grid item.
 */
package com.drarivo.epicfails;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app under Robolectric against the stand-in servers and prints the first
 * screen. Run it with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Robolectric records this intent instead of starting the activity, so the list activity
        // has to be built from it by hand.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        final VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        waitFor(() -> !activity.videos.isEmpty());
        System.out.println("Channel: " + activity.spinner.getText());
        for (int i = 0; i < activity.gridView.getCount(); i++) {
            System.out.println(((com.drarivo.epicfails.model.Video) activity.gridView.getItemAtPosition(i)).getTitle());
        }
    }
}
