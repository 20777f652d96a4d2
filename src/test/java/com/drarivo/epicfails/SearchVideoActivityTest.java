/*
 * Opens a search from the list's search button, types a query and sends it with the keyboard's
 * search action. It then checks the results grid, how often the interstitial ad shows, and a
 * refused search.
 */
package com.drarivo.epicfails;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.drarivo.epicfails.model.Video;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchVideoActivityTest extends AppTestCase {

    static SearchVideoActivity search(String query) throws Exception {
        VideoListActivity list = openList(0);
        list.findViewById(R.id.ibSearch).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        final SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class, intent).setup().get();
        activity.etSearch.setText(query);
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until at least one result has arrived, within the 15-second limit of waitFor.
        waitFor(() -> !activity.videoListModel.isEmpty());
        return activity;
    }

    @Test
    public void typedQueryFillsTheGridATapPlaysAndBackReturns() throws Exception {
        SearchVideoActivity activity = search("animal");
        assertEquals("Ad", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
        assertEquals(Arrays.asList("Animal fails compilation", "Funny animal jumps", "Animal vs door",
                "Cat and baby animal friends"), VideoListActivityTest.titles(activity.videoListModel));

        // Tapping position 1 opens the player with that row's video in the intent, here efv083.
        activity.lvVideoList.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("efv083", ((Video) intent.getParcelableExtra(PlayVideoDetailActivity.PLAYED_VIDEO_KEY)).getLink());

        activity.findViewById(R.id.bt_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everySecondDetailOpenShowsTheInterstitial() throws Exception {
        SearchVideoActivity activity = search("baby");
        // The search itself showed one; once closed, the ad loads again.
        Dialog searchAd = ShadowDialog.getLatestDialog();
        searchAd.dismiss();
        // idle runs what dismissing the ad queued, before the taps below.
        idle();
        // The first detail open after the search shows no new ad, so the latest dialog is still
        // the dismissed one; the second open shows a fresh one.
        activity.lvVideoList.performItemClick(null, 0, 0);
        assertSame(searchAd, ShadowDialog.getLatestDialog());
        activity.lvVideoList.performItemClick(null, 0, 0);
        assertNotSame(searchAd, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedSearchHidesTheWheelAndKeepsTheResults() throws Exception {
        final SearchVideoActivity activity = search("animal");
        // With only a refused key left, the search request fails even after its retry.
        refuseEveryKey();
        activity.etSearch.setText("baby");
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wheel shows as soon as the search is sent and must hide again on the failed answer,
        // while the earlier results stay.
        assertEquals(View.VISIBLE, activity.progressWheel.getVisibility());
        waitFor(() -> activity.progressWheel.getVisibility() == View.GONE);
        assertEquals("Animal fails compilation", activity.videoListModel.get(0).getTitle());
    }
}
