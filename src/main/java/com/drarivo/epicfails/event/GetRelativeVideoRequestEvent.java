/*
 * Asks YoutubeService, over EventBus, for videos related to this video id.
 */
package com.drarivo.epicfails.event;

public class GetRelativeVideoRequestEvent {
    private final String videoId;

    public GetRelativeVideoRequestEvent(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
