/*
 * One page of a playlist's video ids together with the token of the next page; YoutubeService
 * posts both as null when the request failed.
 */
package com.drarivo.epicfails.event;

import java.util.List;

public class GetVideoFromPlayListResponseEvent {
    private final List<String> videoIdList;
    private final String nextPageToken;

    public GetVideoFromPlayListResponseEvent(List<String> videoIdList, String nextPageToken) {
        this.videoIdList = videoIdList;
        this.nextPageToken = nextPageToken;
    }

    public List<String> getVideoIdList() {
        return videoIdList;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
