/*
 * Registers itself on the default EventBus when built and answers three request events on
 * background threads through MyApplication.getYouTube(). Each handler wraps its query in a Request
 * lambda, so execute can send the same query again with another key. Playlist pages yield bare
 * ids, while related searches and statistics requests both end in getVideos. Every handler posts
 * exactly one response event, carrying null data on failure.
 */
package com.drarivo.epicfails.service;

import com.drarivo.epicfails.MyApplication;
import com.drarivo.epicfails.event.GetRelativeVideoRequestEvent;
import com.drarivo.epicfails.event.GetRelativeVideoResponseEvent;
import com.drarivo.epicfails.event.GetVideoFromPlayListRequestEvent;
import com.drarivo.epicfails.event.GetVideoFromPlayListResponseEvent;
import com.drarivo.epicfails.event.GetVideoStatisticRequestEvent;
import com.drarivo.epicfails.event.GetVideoStatisticResponseEvent;
import com.drarivo.epicfails.model.Video;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.VideoListResponse;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Answers the screens' YouTube requests off the main thread. Every request reads YOUTUBE_API_KEY
 * when it is sent; a 403 switches to the next key of keyList and the request is sent once more.
 * A request that still fails is answered with a null list.
 */
public class YoutubeService {

    /**
     * Static and mutable: nextYoutubeAPI replaces it, and every later request on any thread uses
     * the new value.
     */
    public static String YOUTUBE_API_KEY = "AIwzWnOwevKbkeaZwdEzf-0805";

    /**
     * While this list is null or empty, nextYoutubeAPI leaves the key unchanged, so a 403 retry
     * sends the same key again.
     */
    public static List<String> keyList;

    public YoutubeService() {
        // Registering in the constructor means every instance receives every request, so two
        // instances would each post a response.
        EventBus.getDefault().register(this);
    }

    /**
     * Takes the key after the current one in keyList, wrapping round; a key that is not in the
     * list is followed by the first one.
     */
    public static void nextYoutubeAPI() {
        if (keyList != null && !keyList.isEmpty()) {
            // With keys [a, b, c] and current key b, indexOf gives 1 and the new key is c; from c,
            // (2+1)%3 is 0, giving a; a key not in the list gives indexOf -1 and so index 0.
            YOUTUBE_API_KEY = keyList.get((keyList.indexOf(YOUTUBE_API_KEY) + 1) % keyList.size());
        }
    }

    /**
     * The key is passed in rather than read inside the lambda, so the retry runs the same query
     * with the switched key.
     */
    private interface Request<T> {
        T execute(YouTube youTube, String key) throws IOException;
    }

    /**
     * Returns null when the request failed, also after the retry with the next key.
     */
    private static <T> T execute(Request<T> request) {
        try {
            return request.execute(MyApplication.getYouTube(), YOUTUBE_API_KEY);
        } catch (IOException e) {
            // Only a 403 from the JSON API switches keys; any other IOException, or a failed
            // retry, falls through to return null.
            if (e instanceof GoogleJsonResponseException && ((GoogleJsonResponseException) e).getStatusCode() == 403) {
                nextYoutubeAPI();
                try {
                    return request.execute(MyApplication.getYouTube(), YOUTUBE_API_KEY);
                } catch (IOException e1) {
                }
            }
        }
        return null;
    }

    public void onEventBackgroundThread(final GetVideoFromPlayListRequestEvent event) {
        PlaylistItemListResponse response = execute((youTube, key) -> {
            // Asks only for contentDetails, which holds the video id, with at most 50 items per
            // page.
            YouTube.PlaylistItems.List list = youTube.playlistItems().list("contentDetails")
                    .setPlaylistId(event.getPlaylistId()).setMaxResults(50L).setKey(key);
            if (StringUtils.isNotEmpty(event.getPageToken())) {
                list.setPageToken(event.getPageToken());
            }
            return list.execute();
        });
        if (response != null) {
            List<String> videoIdList = new ArrayList<>();
            for (PlaylistItem item : response.getItems()) {
                videoIdList.add(item.getContentDetails().getVideoId());
            }
            EventBus.getDefault().post(new GetVideoFromPlayListResponseEvent(videoIdList, response.getNextPageToken()));
        } else {
            EventBus.getDefault().post(new GetVideoFromPlayListResponseEvent(null, null));
        }
    }

    public void onEventBackgroundThread(GetVideoStatisticRequestEvent event) {
        EventBus.getDefault().post(new GetVideoStatisticResponseEvent(getVideos(event.getVideoIds())));
    }

    public void onEventBackgroundThread(final GetRelativeVideoRequestEvent event) {
        // The search returns only ids, up to 25 related videos, so getVideos then makes a second
        // request for titles, thumbnails and views.
        SearchListResponse response = execute((youTube, key) -> youTube.search().list("id")
                .setRelatedToVideoId(event.getVideoId()).setType("video").setMaxResults(25L).setKey(key).execute());
        List<Video> videos = null;
        if (response != null) {
            List<String> videoIds = new ArrayList<>();
            for (SearchResult result : response.getItems()) {
                videoIds.add(result.getId().getVideoId());
            }
            videos = getVideos(videoIds);
        }
        EventBus.getDefault().post(new GetRelativeVideoResponseEvent(videos));
    }

    /**
     * The videos with their title, thumbnail and view count, in the order of the ids.
     */
    private static List<Video> getVideos(final List<String> videoIds) {
        // The ids are joined with commas into one request, so [v1, v2] becomes "v1,v2"; an id that
        // YouTube does not return simply yields no Video.
        VideoListResponse response = execute((youTube, key) -> youTube.videos().list("snippet,statistics")
                .setId(StringUtils.join(videoIds, ",")).setKey(key).execute());
        if (response == null) {
            return null;
        }
        List<Video> videos = new ArrayList<>();
        for (com.google.api.services.youtube.model.Video item : response.getItems()) {
            videos.add(new Video(item.getId(), item.getSnippet().getTitle(),
                    item.getSnippet().getThumbnails().getMedium().getUrl(),
                    item.getStatistics().getViewCount().longValue()));
        }
        return videos;
    }
}
