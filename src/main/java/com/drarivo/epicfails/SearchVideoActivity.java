/*
 * Searches YouTube for videos that match the typed text and shows them in a grid. The keyboard's
 * search action starts a SearchVideo task, which fetches up to 25 video IDs off the main thread
 * and posts them in a GetVideoStatisticRequestEvent. The matching response event replaces the grid
 * contents and hides the progress wheel. Tapping a result opens PlayVideoDetailActivity with that
 * Video. A banner and an interstitial ad are loaded at start; the interstitial may show on each
 * search and on every second result tap.
 */
package com.drarivo.epicfails;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.drarivo.epicfails.event.GetVideoStatisticRequestEvent;
import com.drarivo.epicfails.event.GetVideoStatisticResponseEvent;
import com.drarivo.epicfails.model.Video;
import com.drarivo.epicfails.myadapter.VideoListAdapter;
import com.drarivo.epicfails.service.Auth;
import com.drarivo.epicfails.service.CommonUtils;
import com.drarivo.epicfails.service.YoutubeService;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchVideoActivity extends Activity {

    @Bind(R.id.activity_add_video_etSearch)
    EditText etSearch;
    @Bind(R.id.lv_video_list)
    GridView lvVideoList;
    @Bind(R.id.video_list_progressBar)
    ProgressWheel progressWheel;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so
     * notifyDataSetChanged shows the new items.
     */
    List<Video> videoListModel = new ArrayList<Video>();
    VideoListAdapter videoListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        progressWheel.setVisibility(View.GONE);

        videoListAdapter = new VideoListAdapter(this, videoListModel);
        lvVideoList.setAdapter(videoListAdapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    displayInterstitial();
                    CommonUtils.hideKeyboard(SearchVideoActivity.this);
                    // Each search makes a new task, since an AsyncTask instance runs only once;
                    // the text is trimmed, and empty text is still sent as the query.
                    new SearchVideo(etSearch.getText().toString().trim()).execute();
                    handled = true;
                }
                return handled;
            }
        });

        lvVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counts this tap, which may show an ad, before the player screen opens.
                showInterstitial();
                Video video = (Video) parent.getItemAtPosition(position);
                Intent intent = new Intent(SearchVideoActivity.this, PlayVideoDetailActivity.class);
                intent.putExtra(PlayVideoDetailActivity.PLAYED_VIDEO_KEY, video);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // Any exception during ad setup is swallowed so the screen works without ads; interstitial
        // then stays null.
        try {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            createInterstitial();
        } catch (Exception e) {
        }
    }

    AdView adView;
    InterstitialAd interstitial;

    public void createInterstitial() {
        interstitial = new InterstitialAd(SearchVideoActivity.this);
        interstitial.setAdUnitId(getString(R.string.interstitial_unit_id));
        // Reloads after each close so a fresh ad is ready for the next display.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
        loadInterstitial();
    }

    public void loadInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void displayInterstitial() {
        // interstitial stays null when the ad setup in onCreate failed.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public final static String VIEW_DETAIL = "view detail";

    public void showInterstitial() {
        // The tap counter lives in default shared preferences, so it persists across launches.
        // Example: the first tap stores 1 and shows nothing, the second stores 2 and shows the ad,
        // the third stores 3 and shows nothing.
        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(this);
        int level = sharedpref.getInt(VIEW_DETAIL, 0);
        SharedPreferences.Editor editor = sharedpref.edit();
        level++;

        Log.i("LEVEL", "" + level);

        editor.putInt(VIEW_DETAIL, level);
        editor.apply();

        if (level % 2 == 0) {
            displayInterstitial();
        }
    }

    @OnClick(R.id.bt_back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }


    /**
     * doInBackground runs off the main thread; onPreExecute and onPostExecute run on the main
     * thread, which is why they can touch the progress wheel.
     */
    private class SearchVideo extends AsyncTask<Object, Void, SearchListResponse> {
        String query;

        public SearchVideo(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected SearchListResponse doInBackground(Object... params) {
            SearchListResponse response = null;
            try {
                response = executeSearchVideo();
            } catch (IOException e) {
                // On quota errors switch to the next API key and retry once
                if (e instanceof GoogleJsonResponseException && ((GoogleJsonResponseException) e).getStatusCode() == 403) {
                    YoutubeService.nextYoutubeAPI();
                    try {
                        response = executeSearchVideo();
                    } catch (IOException e1) {
                    }
                }
            }

            // On null, onPostExecute posts nothing and hides the progress wheel.
            return response;
        }

        private SearchListResponse executeSearchVideo() throws IOException {
            YouTube youtube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) throws IOException {
                }
            }).setApplicationName("Video Collector").build();

            // Requesting only the id part gives each result its video ID without titles or
            // thumbnails; further details are asked for through GetVideoStatisticRequestEvent.
            YouTube.Search.List search = youtube.search().list("id");
            search.setKey(YoutubeService.YOUTUBE_API_KEY);
            search.setQ(query);
            search.setType("video");
            search.setMaxResults(25L);
            return search.execute();
        }

        @Override
        protected void onPostExecute(SearchListResponse searchListResponse) {
            // On success the wheel stays visible and is hidden later by the statistic response
            // handler.
            if (searchListResponse != null) {
                List<SearchResult> searchResultList = searchListResponse.getItems();
                List<String> videoIdList = new ArrayList<>();
                for (SearchResult searchResult : searchResultList) {
                    // Filtering the search to the video type means each result is a video and has
                    // a video ID.
                    videoIdList.add(searchResult.getId().getVideoId());
                }
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(videoIdList));
            } else {
                progressWheel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null list keeps the earlier results on screen; the wheel is hidden either way.
     */
    public void onEventMainThread(GetVideoStatisticResponseEvent event) {
        if (event.getVideoList() != null) {
            videoListModel.clear();
            videoListModel.addAll(event.getVideoList());
            videoListAdapter.notifyDataSetChanged();
        }
        progressWheel.setVisibility(View.GONE);
    }

    public boolean isTablet() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converting pixels to dp: 1200×1920 px at density 2.0 gives 600×960 dp, and the smaller
        // side, 600, is not above 600, so that screen is not a tablet.
        float widthDp = metrics.widthPixels / metrics.density;
        float heightDp = metrics.heightPixels / metrics.density;
        return Math.min(widthDp, heightDp) > 600.0f;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus no longer delivers events to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
