/*
 * Drives PlayVideoDetailActivity from a Video in its intent, and each test waits for the list
 * under the player to become visible before checking it. The played id is read by reflection from
 * the player object the activity holds, after asserting that it is playing. The tests cover a tap
 * from the grid, a tap on a related row, the end of a video, fullscreen with rotation and Back,
 * and initialisation failures.
 */
package com.drarivo.epicfails;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.drarivo.epicfails.model.Video;
import com.drarivo.epicfails.service.YoutubeService;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayVideoDetailActivityTest extends AppTestCase {

    static PlayVideoDetailActivity play(String videoId) throws Exception {
        // The title is the id, the thumbnail is null and the views are 0; only the id decides what
        // plays.
        Intent intent = new Intent().putExtra(PlayVideoDetailActivity.PLAYED_VIDEO_KEY, new Video(videoId, videoId, null, 0));
        final PlayVideoDetailActivity activity = Robolectric.buildActivity(PlayVideoDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.rcBottomView.getVisibility() == View.VISIBLE);
        return activity;
    }

    static String playing(PlayVideoDetailActivity activity) {
        YouTubePlayer player = ReflectionHelpers.getField(activity, "player");
        assertTrue(player.isPlaying());
        return ReflectionHelpers.getField(player, "videoId");
    }

    @Test
    public void playsTheTappedVideoWithItsRelatedVideosAndATapPlaysOne() throws Exception {
        VideoListActivity list = openList(0);
        // Taps the first grid cell; Robolectric does not launch the started activity, so its
        // intent is read from the shadow and the activity is built here.
        list.gridView.performItemClick(null, 0, 0);
        Intent intent = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        final PlayVideoDetailActivity activity = Robolectric.buildActivity(PlayVideoDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.rcBottomView.getVisibility() == View.VISIBLE);
        assertEquals("efv001", playing(activity));
        // 26 is the played video first plus the 25 related videos the search asks for, and that
        // first video must not repeat among the rest.
        assertEquals(26, activity.videoList.size());
        assertEquals("efv001", activity.videoList.get(0).getLink());
        assertFalse(activity.videoList.subList(1, 26).contains(activity.videoList.get(0)));

        final Video related = activity.videoList.get(3);
        // Measuring and laying out make the RecyclerView create holders, and 4000 pixels of height
        // is enough to reach row 3.
        activity.rcBottomView.measure(0, 0);
        activity.rcBottomView.layout(0, 0, 480, 4000);
        activity.rcBottomView.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The tap switches playback at once; the list then refills with the tapped video first,
        // which the wait below checks.
        assertEquals(related.getLink(), playing(activity));
        waitFor(() -> activity.videoList.get(0) == related && activity.rcBottomView.getVisibility() == View.VISIBLE);
        assertEquals(26, activity.videoList.size());
    }

    @Test
    public void whenAVideoEndsItsOnlyRelatedVideoPlays() throws Exception {
        final PlayVideoDetailActivity activity = play("efv071");
        assertEquals(2, activity.videoList.size());
        activity.onVideoEnded();
        assertEquals("efv072", playing(activity));
        // After the end, the list reloads around efv072, with efv071 as its one related video.
        waitFor(() -> activity.videoList.size() == 2 && "efv072".equals(activity.videoList.get(0).getLink()));
        assertEquals("efv071", activity.videoList.get(1).getLink());
    }

    @Test
    public void fullscreenAndRotationSwitchTheLayoutAndBackLeavesFullscreenFirst() throws Exception {
        PlayVideoDetailActivity activity = play("efv056");
        YouTubePlayer player = ReflectionHelpers.getField(activity, "player");
        player.setFullscreen(true);
        // Fullscreen forces sensor landscape, hides the list and lets the player fill the height;
        // Back then leaves fullscreen instead of finishing.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.rcBottomView.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.youTubePlayerView.getLayoutParams().height);

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.rcBottomView.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, activity.youTubePlayerView.getLayoutParams().height);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotation alone, without fullscreen, also hides the list in landscape and shows it again
        // in portrait.
        activity.onConfigurationChanged(landscape);
        assertEquals(View.GONE, activity.rcBottomView.getVisibility());
        landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(landscape);
        assertEquals(View.VISIBLE, activity.rcBottomView.getVisibility());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initialisationFailureShowsTheDialogWhenRecoverableElseAToast() throws Exception {
        YoutubeService.YOUTUBE_API_KEY = "";
        PlayVideoDetailActivity activity = play("efv056");
        // DEVELOPER_KEY_INVALID is not user-recoverable, so a toast shows; SERVICE_MISSING is
        // recoverable and brings up the error dialog instead.
        assertEquals("There was an error initializing the YouTubePlayer (DEVELOPER_KEY_INVALID)", ShadowToast.getTextOfLatestToast());

        activity.onInitializationFailure(activity.youTubePlayerView, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
