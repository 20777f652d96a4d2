/*
 * Drives VideoListActivity under Robolectric and checks the first grid page, channel switching,
 * refresh, paging at the end of the grid, the rating button, the dialog on back, ads before the
 * player, and API key switching after refusals. Most tests start from openList with a channel
 * index and then use waitFor, because video and app lists arrive after the call that asks for
 * them. The tests read and overwrite the activity's fields and the static key state of
 * YoutubeService directly. Listeners the activity sets on framework views are pulled out of
 * private fields with ReflectionHelpers and called by hand, in place of real scroll and swipe
 * gestures.
 */
package com.drarivo.epicfails;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivo.epicfails.event.GetVideoFromPlayListResponseEvent;
import com.drarivo.epicfails.model.Video;
import com.drarivo.epicfails.service.YoutubeService;
import com.google.android.gms.ads.AdView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoListActivityTest extends AppTestCase {

    /**
     * Keeps the order of the videos, so whole lists of titles can be compared with one
     * assertEquals; an empty list gives an empty list.
     */
    static List<String> titles(List<Video> videos) {
        List<String> titles = new ArrayList<>();
        for (Video video : videos) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    @Test
    public void launcherOpensTheFirstPlaylistInTheGrid() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The launcher finishes itself once it has started the list, so it does not stay behind on
        // the back stack.
        assertTrue(launcher.isFinishing());
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());

        final VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        // The first page holds 50 videos, and the test waits for that exact count rather than for
        // any video at all.
        waitFor(() -> activity.videos.size() == 50);
        assertEquals(0, activity.spinner.getSelectedIndex());
        assertEquals("Epic Fails", activity.spinner.getText().toString());
        // A null convertView makes the adapter inflate a fresh cell for position 0, so its bound
        // texts can be checked without laying out the grid.
        View cell = activity.gridView.getAdapter().getView(0, null, activity.gridView);
        assertEquals("Skater slips on ice", ((TextView) cell.findViewById(R.id.tvTitle)).getText().toString());
        // The view count is shown with a thousands separator and the word views.
        assertEquals("51,631 views", ((TextView) cell.findViewById(R.id.tvViews)).getText().toString());
    }

    @Test
    public void searchChannelShowsItsMatchesNewestFirst() throws Exception {
        VideoListActivity activity = openList(1);
        // The test compares the full order, so a change in sorting fails here even when the same
        // four videos arrive.
        assertEquals(Arrays.asList("Dance vines gone wrong", "Best vines of the year", "Funny vines compilation",
                "Vines that make you laugh"), titles(activity.videos));
    }

    @Test
    public void spinnerSwitchesChannelFromTheFirstPageAndRefreshReloads() throws Exception {
        final VideoListActivity activity = openList(0);
        // The list hides the selected channel, so its first row is channel 1, the vines search.
        activity.spinner.getListView().performItemClick(null, 0, 0);
        // The four matches replace the 50 rows of channel 0 instead of being appended, which is
        // why the test waits for 4 and not 54.
        waitFor(() -> activity.videos.size() == 4);
        assertEquals("Dance vines gone wrong", activity.videos.get(0).getTitle());

        // SwipeRefreshLayout keeps its listener in the private field mListener, so the test reads
        // it by reflection and calls it as a pull-to-refresh would.
        ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(
                activity.swipeRefreshLayout, "mListener").onRefresh();
        // The refresh empties the list before the reload, so the list is empty right after
        // onRefresh and then fills back to the same four.
        assertTrue(activity.videos.isEmpty());
        waitFor(() -> activity.videos.size() == 4);
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        final VideoListActivity activity = openList(0);
        assertEquals(50, activity.videos.size());
        // Selecting the last of the 50 rows brings the end of the grid on screen, and idle runs
        // before the scroll listener so that the new position is in place when it is checked.
        activity.gridView.setSelection(49);
        idle();
        // AbsListView keeps the listener in its private mOnScrollListener; reporting the idle
        // scroll state is what makes the activity request the next page.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(activity.gridView, "mOnScrollListener")
                .onScrollStateChanged(activity.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds 5 rows after the first 50, 50 + 5 = 55, so its last video sits at
        // index 54.
        waitFor(() -> activity.videos.size() == 55);
        assertEquals("Surfer loses balance", activity.videos.get(54).getTitle());

        // That was the last page: the end loads nothing more.
        activity.gridView.setSelection(54);
        idle();
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(activity.gridView, "mOnScrollListener")
                .onScrollStateChanged(activity.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // At the end of the last page the load-more indicator stays hidden.
        assertEquals(View.GONE, activity.loadMore.getVisibility());
        // The pause gives any request that was started time to answer, so a count still at 55
        // shows that none was sent.
        Thread.sleep(1000);
        idle();
        assertEquals(55, activity.videos.size());
    }

    @Test
    public void anEmptyOrFailedPlaylistPageStopsTheSpinner() throws Exception {
        final VideoListActivity activity = openList(4);
        // The spinner is turned on by hand so that the test can see the response turn it off
        // again.
        activity.swipeRefreshLayout.setRefreshing(true);
        // The event is posted straight on the EventBus, skipping the network, with an empty id
        // list and null as its second argument; the assertion follows with no wait, so the handler
        // must run during the post.
        EventBus.getDefault().post(new GetVideoFromPlayListResponseEvent(new ArrayList<String>(), null));
        assertFalse(activity.swipeRefreshLayout.isRefreshing());

        // With every key refused the load fails, yet the spinner still stops and no videos are
        // added.
        refuseEveryKey();
        activity.swipeRefreshLayout.setRefreshing(true);
        activity.loadVideo(activity.channelItem);
        waitFor(() -> !activity.swipeRefreshLayout.isRefreshing());
        assertTrue(activity.videos.isEmpty());
    }

    @Test
    public void ratingOpensTheStorePageOrTheWebPage() throws Exception {
        VideoListActivity activity = openList(0);
        // With checkActivities on, starting an activity fails for an intent that nothing resolves,
        // so only intents given a ResolveInfo can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.drarivo.epicfails"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // Only the web address resolves so far, so the click falls back to the store's web page.
        activity.findViewById(R.id.ivRating).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Once the market: address resolves too, the same click opens it in preference to the web
        // page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.drarivo.epicfails")), browser);
        idle();
        activity.findViewById(R.id.ivRating).performClick();
        assertEquals("market://details?id=com.drarivo.epicfails", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void everySecondBackShowsTheOtherAppsWhoseTapOpensTheStore() throws Exception {
        final VideoListActivity activity = openList(0);
        // appList arrives after the list has opened, so the test waits for it before pressing
        // back.
        waitFor(() -> activity.appList != null);
        // The first press finishes the activity without a dialog; the second press then shows the
        // list of other apps.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.custom_list);
        // Two apps are listed; the name in the first row and the market address its tap opens both
        // come from the same entry.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Funny Cats", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.performClick();
        assertEquals("market://details?id=com.drarivo.funnycats", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backLeavesWhenTheOtherAppsDidNotArrive() throws Exception {
        VideoListActivity activity = openList(0);
        // With appList cleared, even the second press shows no dialog.
        activity.appList = null;
        activity.onBackPressed();
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerLoadsAndATapShowsTheInterstitialBeforeThePlayer() throws Exception {
        VideoListActivity activity = openList(0);
        // The banner's label Ad shows that loadAd was called on it.
        assertEquals("Ad", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
        assertTrue(activity.interstitial.isLoaded());

        // Tapping position 2 shows the interstitial, which marks it no longer loaded, and also
        // starts the player with that video as a parcelable extra.
        activity.gridView.performItemClick(null, 2, 2);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(activity.interstitial.isLoaded());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.videos.get(2).getLink(),
                ((Video) intent.getParcelableExtra(PlayVideoDetailActivity.PLAYED_VIDEO_KEY)).getLink());

        // Dismissing the ad dialog fires onAdClosed, after which the activity has loaded a new
        // interstitial, so isLoaded is true again.
        ad.dismiss();
        idle();
        assertTrue(activity.interstitial.isLoaded());
    }

    @Test
    public void keyListComesFromTheBackendAndA403SwitchesKeyOnce() throws Exception {
        final VideoListActivity activity = openList(1);
        // keyList is static and only filled once the backend has answered, so it is awaited before
        // the comparison.
        waitFor(() -> YoutubeService.keyList != null);
        // The backend's spare key comes first and the app's own APP_KEY last.
        assertEquals(Arrays.asList("AIzaSyEpicFailsSpareKey-0002", APP_KEY), YoutubeService.keyList);

        // Used-up key: the next one of the list is taken and the request is sent again.
        YoutubeService.YOUTUBE_API_KEY = "AIzaSyEpicFailsSpentKey-0003";
        // The spent key is not in the list, and the key switched to after the refusal is the
        // list's first entry; the resent request then brings the full 50.
        activity.loadVideo(MyApplication.channelItemList.get(0));
        waitFor(() -> activity.videos.size() == 50);
        assertEquals("AIzaSyEpicFailsSpareKey-0002", YoutubeService.YOUTUBE_API_KEY);

        // The last key wraps round to the first; a second refusal is not retried.
        YoutubeService.keyList = Arrays.asList("AIzaSyEpicFailsSpentKey-0003", "unknown-key", APP_KEY);
        YoutubeService.YOUTUBE_API_KEY = APP_KEY;
        // APP_KEY is the last entry, so the switch goes back to index 0.
        YoutubeService.nextYoutubeAPI();
        assertEquals("AIzaSyEpicFailsSpentKey-0003", YoutubeService.YOUTUBE_API_KEY);
        activity.loadVideo(MyApplication.channelItemList.get(1));
        waitFor(() -> "unknown-key".equals(YoutubeService.YOUTUBE_API_KEY));
        // The pause leaves room for a further switch, which would give APP_KEY; a key still at
        // unknown-key shows that none happened.
        Thread.sleep(1000);
        idle();
        assertEquals("unknown-key", YoutubeService.YOUTUBE_API_KEY);
        // After the final refusal the list stays empty and the spinner is stopped.
        assertTrue(activity.videos.isEmpty());
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }
}
