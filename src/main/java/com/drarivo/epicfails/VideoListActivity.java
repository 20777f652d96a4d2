/*
 * Shows a grid of videos for a channel picked from a spinner, with pull-to-refresh and paging on
 * scroll. Search-type channels query the YouTube search API in an AsyncTask, and other channels
 * post a playlist request over EventBus. Both paths end by posting the video ids as a statistics
 * request, and the statistics response appends Video objects to the list the adapter shows. The
 * field nextPageToken is shared by both paths. loadVideo resets it to start page one, and
 * loadMoreVideo reuses it to fetch the next page. Interstitial ads and a persisted back-press
 * counter decide when an ad or an other-apps dialog appears.
 */
package com.drarivo.epicfails;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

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
import com.drarivo.epicfails.event.GetVideoFromPlayListRequestEvent;
import com.drarivo.epicfails.event.GetVideoFromPlayListResponseEvent;
import com.drarivo.epicfails.event.GetVideoStatisticRequestEvent;
import com.drarivo.epicfails.event.GetVideoStatisticResponseEvent;
import com.drarivo.epicfails.model.ChannelItem;
import com.drarivo.epicfails.model.Video;
import com.drarivo.epicfails.myadapter.VideoListAdapter;
import com.drarivo.epicfails.otherapp.api.adapter.CustomListAdapterDialog;
import com.drarivo.epicfails.otherapp.api.adapter.Utils;
import com.drarivo.epicfails.otherapp.api.model.App;
import com.drarivo.epicfails.otherapp.api.model.ResultDTO;
import com.drarivo.epicfails.otherapp.api.service.ServiceBuilder;
import com.drarivo.epicfails.service.Auth;
import com.drarivo.epicfails.service.LogUtils;
import com.drarivo.epicfails.service.YoutubeService;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListActivity extends AppCompatActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.spinner)
    MaterialSpinner spinner;
    @Bind(R.id.video_list_view)
    GridView gridView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.progress_loadMore)
    AVLoadingIndicatorView loadMore;

    /**
     * Current channel, taken from the intent extra and replaced when the spinner selection
     * changes; refresh and paging both read it.
     */
    ChannelItem channelItem;

    public static final String CHANNEL_KEY = "channel";

    VideoListAdapter videoListAdapter;

    /**
     * Last visible grid position recorded at a scroll-state change, so that more is loaded only
     * when the user has moved further down than before.
     */
    int lastVisiblePosition = 0;

    /**
     * Paging cursor for whichever path is active. An empty string means the first page, and
     * loadMoreVideo stops when it is null.
     */
    private String nextPageToken = "";

    /**
     * The activity owns this list and the adapter reads the same instance, so it is changed in
     * place and the grid updates after notifyDataSetChanged.
     */
    List<Video> videos = new ArrayList<>();
    AdView adView;

    InterstitialAd interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        // Registered before the first loadVideo so that the response events it triggers reach the
        // onEventMainThread handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);

        //Init spinner
        spinner.setItems(getResources().getStringArray(R.array.channels));
        // The extra is required here: getPosition is called on it with no null check.
        channelItem = getIntent().getParcelableExtra(CHANNEL_KEY);
        spinner.setSelectedIndex(channelItem.getPosition());
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                displayInterstitial();
                // The spinner position indexes MyApplication.channelItemList, so that list has to
                // line up with the entries of R.array.channels shown in the spinner.
                channelItem = MyApplication.channelItemList.get(position);
                swipeRefreshLayout.setRefreshing(true);
                loadVideo(channelItem);
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the current channel from its first page, dropping any
                // pages already appended.
                loadVideo(channelItem);
            }
        });
        // Turns the refresh indicator on for the initial loadVideo call below; the response
        // handlers turn it off.
        swipeRefreshLayout.setRefreshing(true);
        loadMore.setVisibility(View.GONE);
        videoListAdapter = new VideoListAdapter(this, videos);
        gridView.setAdapter(videoListAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayInterstitial();
                Video video = (Video) parent.getItemAtPosition(position);
                Intent i = new Intent(VideoListActivity.this, PlayVideoDetailActivity.class);
                // The PLAYED_VIDEO_KEY extra holds the whole Video object, not just its id.
                i.putExtra(PlayVideoDetailActivity.PLAYED_VIDEO_KEY, video);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Example: with 20 items and a threshold of 2, more loads when scrolling stops
                // with the last visible position at 18 or 19 and above the previously recorded
                // position.
                int threshold = 2;
                int count = gridView.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (gridView.getLastVisiblePosition() > lastVisiblePosition &&
                            gridView.getLastVisiblePosition() >= count - threshold) {
                        loadMoreVideo();
                    }
                }

                // Recorded on every state change, not only at idle, so the next check compares
                // against the latest position.
                lastVisiblePosition = gridView.getLastVisiblePosition();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row sits exactly at the top, so
                // a swipe down in the middle of the list scrolls the grid instead of reloading it.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && listIsAtTop());
            }
        });
        // load channel
        loadVideo(channelItem);

        // Any exception from the ad or service setup below is caught, so the screen still works
        // without it. If the failure comes before createInterstitial, interstitial stays null, and
        // displayInterstitial checks for that.
        try {
            adView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                createInterstitial();

        // load youtube api & link to download app
            Call<ResultDTO> call = ServiceBuilder.getService().getData(Utils.APP_PACKAGE);
            call.enqueue(new Callback<ResultDTO>() {
                @Override
                public void onResponse(Call<ResultDTO> call, Response<ResultDTO> response) {
                    ResultDTO result = response.body();
                    if (result != null) {
                        // appList stays null until this response arrives; showAppList checks for
                        // that.
                        appList = result.getListApp();
                    }
                }

                @Override
                public void onFailure(Call<ResultDTO> call, Throwable t) {
                    Log.e("MyActivity", "loi roi--------");
                }
            });

            // Sets YoutubeService.keyList to the response body, which Retrofit leaves null for an
            // unsuccessful response; on failure the existing list is kept.
            Call<List<String>> keyListCall = ServiceBuilder.getService().getYoutubeApi();
            keyListCall.enqueue(new Callback<List<String>>() {
                @Override
                public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                    YoutubeService.keyList = response.body();
                }

                @Override
                public void onFailure(Call<List<String>> call, Throwable t) {

                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * True when the grid has no children or the first child's top edge is at zero, meaning the
     * grid is not scrolled partway into its first row.
     */
    private boolean listIsAtTop() {
        return gridView.getChildCount() == 0 || gridView.getChildAt(0).getTop() == 0;
    }

    /**
     * Clears the list and the cursor, then requests page one for the channel. A null channel does
     * nothing and leaves the current list in place.
     */
    public void loadVideo(ChannelItem channelItem) {

        if (channelItem != null) {
            videos.clear();
            nextPageToken = "";
            // Notifies at once so the grid empties before the new page arrives.
            videoListAdapter.notifyDataSetChanged();
            if (channelItem.getType() == ChannelItem.Type.SEARCH) {
                new SearchVideo(channelItem.getKeySearch()).execute();
            } else {
                // call event get video from playList
                EventBus.getDefault().post(new GetVideoFromPlayListRequestEvent(channelItem.getUrl(), ""));
            }

        }
    }

    /**
     * Copies the page's ids in order. If there are any, it keeps the page's cursor and forwards
     * the ids for statistics. If the page is empty it only stops the indicators, and the cursor is
     * not changed.
     */
    public void onEventMainThread(GetVideoFromPlayListResponseEvent event) {
        LogUtils.errorLog(this, String.valueOf(event.getVideoIdList()));
        if (event.getVideoIdList() != null) {
            List<String> videoList = new ArrayList<>();
            for (String videoId : event.getVideoIdList()) {
                videoList.add(videoId);
            }
            if (videoList.size() > 0) {
                nextPageToken = event.getNextPageToken();
                // call event get videos stt
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(videoList));
            } else {
                loadMore.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

        } else {
            // The request failed: the list stays as it was.
            loadMore.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Appends rather than replaces, so each further page grows the grid. Only loadVideo clears the
     * list. A null list, from a failed request, appends nothing.
     */
    public void onEventMainThread(GetVideoStatisticResponseEvent event) {
        // Both indicators stop whether or not the list is null, since this event ends every load,
        // first page or later.
        swipeRefreshLayout.setRefreshing(false);
        loadMore.setVisibility(View.GONE);
        if (event.getVideoList() != null) {
            videos.addAll(event.getVideoList());
        }
        videoListAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Fetches one page of search results off the main thread and hands the video ids to the
     * statistics request on the main thread.
     */
    private class SearchVideo extends AsyncTask<Object, Void, SearchListResponse> {
        String query;

        public SearchVideo(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected SearchListResponse doInBackground(Object... voids) {
            // Stays null when the search and its retry both fail, or on any error other than a
            // 403; onPostExecute treats null as nothing loaded.
            SearchListResponse searchResponse = null;
            try {
                searchResponse = executeSearch();
            } catch (IOException e) {
                if (e instanceof GoogleJsonResponseException) {
                    if (((GoogleJsonResponseException) e).getStatusCode() == 403) {
                        // key rejected: switch to the next API key and retry once
                        YoutubeService.nextYoutubeAPI();
                        try {
                            searchResponse = executeSearch();
                        } catch (IOException exx) {
                        }
                    }
                }
            }
            return searchResponse;
        }

        /**
         * Builds a new client on each call with an empty request initializer, and reads the key
         * from YoutubeService at call time.
         */
        private SearchListResponse executeSearch() throws IOException {
            YouTube youtube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                public void initialize(HttpRequest request) throws IOException {
                }
            }).setApplicationName("HOT VIDEO").build();
            // Define the API request for retrieving search results.
            YouTube.Search.List search = youtube.search().list("id");

            // Set the developer key for non-authenticated requests.
            search.setKey(YoutubeService.YOUTUBE_API_KEY);

            search.setQ(query);

            // Restrict the search results to only include videos.
            search.setType("video");

            // Asks for up to 50 results per page, newest first.
            search.setMaxResults(50L);
            search.setOrder("date");

            // StringUtils.isNotEmpty is false for both an empty and a null cursor, so in either
            // case the first page is requested.
            if (StringUtils.isNotEmpty(nextPageToken)) {
                search.setPageToken(nextPageToken);
            }

            return search.execute();

        }

        @Override
        protected void onPostExecute(final SearchListResponse searchListResponse) {
            // On null, nothing is posted, the list is left unchanged and the indicators stop.
            if (searchListResponse != null) {
                // Stored before the statistics request is posted. It is null when the response
                // carries no next-page token, and loadMoreVideo then stops paging.
                nextPageToken = searchListResponse.getNextPageToken();
                List<SearchResult> searchResultList = searchListResponse.getItems();
                List<String> videoIdList = new ArrayList<>();
                // Each result contributes its video id, in search order.
                for (SearchResult result : searchResultList) {
                    videoIdList.add(result.getId().getVideoId());
                }
                // call event get videos stt
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(videoIdList));
            } else {
                swipeRefreshLayout.setRefreshing(false);
                loadMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Continues the current channel from the saved cursor without clearing the list, so the new
     * page is appended by the statistics handler.
     */
    private void loadMoreVideo() {
        // A null nextPageToken means the last page was received, so there is nothing more to load.
        if (nextPageToken == null) {
            return;
        }
        // The footer indicator is hidden again by whichever handler ends the request: an empty
        // page, a null search response or the statistics response.
        loadMore.setVisibility(View.VISIBLE);
        if (channelItem != null) {
            if (channelItem.getType() == ChannelItem.Type.SEARCH) {
                new SearchVideo(channelItem.getKeySearch()).execute();
            } else {
                // call event get video from playList

                EventBus.getDefault().post(new GetVideoFromPlayListRequestEvent(channelItem.getUrl(), nextPageToken));
            }

        }
    }


    /**
     * Preference key for a persisted counter of showInterstitial calls.
     */
    public static final String VIEW_DETAIL = "view detail";

    /**
     * The counter lives in shared preferences and so carries over between launches. The ad is
     * attempted on every second call, at counts 2, 4, 6 and so on.
     */
    public void showInterstitial() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int level = settings.getInt(VIEW_DETAIL, 0);
        SharedPreferences.Editor editor = settings.edit();
        level++;
        Log.i("LEVEL", "" + level);
        editor.putInt(VIEW_DETAIL, level);
        editor.apply();
        if (level % 2 == 0) {
            displayInterstitial();
        }
    }

    /**
     * Has to run before displayInterstitial can show anything. The close listener loads a new ad
     * after each one is dismissed, because a loaded interstitial can be shown only once.
     */
    public void createInterstitial() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_unit_id));
        interstitial.setAdListener(new InterstitialCloseListener());
        loadInterstitial();
    }

    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    public void displayInterstitial() {
        // If no ad has finished loading, or the ad setup failed, nothing is shown and the action
        // continues.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    class InterstitialCloseListener extends AdListener {
        @Override
        public void onAdClosed() {
            loadInterstitial();
        }
    }

    /**
     * Unregisters so that EventBus stops delivering response events to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ivRating)
    void clickRate() {
        goToApp();
    }

    /**
     * Opens the separate search screen with the same slide transition used for the detail screen.
     */
    @OnClick(R.id.ibSearch)
    void doSearch() {
        Intent intent = new Intent(this, SearchVideoActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Tries the Play Store app first. If no activity handles the market scheme, startActivity
     * throws and the store web page opens instead.
     */
    public void goToApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public static final String SHOW_OTHER_APP = "SHOW_OTHER_APP";
    /**
     * Apps for the other-apps dialog, filled by the enqueued callback in onCreate.
     */
    List<App> appList;

    @Override
    public void onBackPressed() {
        // Back does not always leave the screen; showAppList decides.
        showAppList();
    }

    /**
     * The counter persists in preferences. Odd counts (1, 3, …) close the screen as usual. Even
     * counts show the dialog instead, but only once appList has arrived with at least one app;
     * otherwise back proceeds.
     */
    public void showAppList() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int level = settings.getInt(SHOW_OTHER_APP, 0);
        SharedPreferences.Editor editor = settings.edit();
        level++;
        Log.i("LEVEL", "" + level);
        editor.putInt(SHOW_OTHER_APP, level);
        editor.apply();
        if (level % 2 == 0 && appList != null && appList.size() > 0) {
            showOtherStore(appList);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a dialog with no title that lists the given apps. requestWindowFeature has to be
     * called before setContentView for the no-title feature to take effect.
     */
    private void showOtherStore(List<App> appList) {
        final Dialog dialog = new Dialog(this);
        View childLayout = getLayoutInflater().inflate(R.layout.link_app_main, null);
        ListView listView = childLayout.findViewById(R.id.custom_list);
        CustomListAdapterDialog adapter = new CustomListAdapterDialog(VideoListActivity.this, appList);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView.setAdapter(adapter);
        dialog.setContentView(childLayout);
        dialog.show();
    }
}
