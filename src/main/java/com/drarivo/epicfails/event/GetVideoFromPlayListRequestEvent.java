/*
 * Asks YoutubeService for one page of a playlist's video ids; a null or empty page token asks for
 * the first page.
 */
package com.drarivo.epicfails.event;

public class GetVideoFromPlayListRequestEvent {
    private final String playlistId;
    private final String pageToken;

    public GetVideoFromPlayListRequestEvent(String playlistId, String pageToken) {
        this.playlistId = playlistId;
        this.pageToken = pageToken;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getPageToken() {
        return pageToken;
    }
}
