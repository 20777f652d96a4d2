/*
 * Base class for Robolectric tests that drive the real activities on the main looper while network
 * work runs on other threads. Tests poll with waitFor, which alternates running queued main-looper
 * tasks with short sleeps until a condition holds or 15 seconds pass. resetStatics undoes the
 * static state a test changes: the EventBus default instance, the YouTube key and the key list.
 */
package com.drarivo.epicfails;

import android.content.Intent;
import android.os.Looper;

import com.drarivo.epicfails.service.YoutubeService;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in servers in stubs/, which must be running. Each test's
 * application registers its own YoutubeService, so the default EventBus and the keys are reset
 * after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Captured when the class loads, before any test changes the key, so that resetStatics can
     * restore it.
     */
    static final String APP_KEY = YoutubeService.YOUTUBE_API_KEY;

    @After
    public void resetStatics() {
        // Runs what the test left queued, such as ButterKnife re-enabling clicks after a tap.
        idle();
        // Clearing the default instance by reflection drops every subscriber the test registered,
        // so the next test's EventBus.getDefault() builds a fresh bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        YoutubeService.YOUTUBE_API_KEY = APP_KEY;
        YoutubeService.keyList = null;
    }

    /** Runs what is queued on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the stand-ins answer. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            // Sleeping lets the background threads progress between looper runs; the deadline
            // allows at most about 15000/20 = 750 rounds, and fewer as idle takes time.
            Thread.sleep(20);
        }
    }

    /** Leaves only a key the YouTube stand-in refuses, once the backend's key list has arrived. */
    static void refuseEveryKey() throws Exception {
        waitFor(() -> YoutubeService.keyList != null);
        YoutubeService.keyList = Arrays.asList("unknown-key");
        YoutubeService.YOUTUBE_API_KEY = "unknown-key";
    }

    /** Opens the list on a channel as the launcher or the spinner would, and waits for its first videos. */
    static VideoListActivity openList(int channel) throws Exception {
        Intent intent = new Intent().putExtra(VideoListActivity.CHANNEL_KEY, MyApplication.channelItemList.get(channel));
        final VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        waitFor(() -> !activity.videos.isEmpty() && !activity.swipeRefreshLayout.isRefreshing());
        return activity;
    }
}
