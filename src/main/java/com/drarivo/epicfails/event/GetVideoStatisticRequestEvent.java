/*
 * Asks YoutubeService for the title, thumbnail and view count of the videos with these ids.
 */
package com.drarivo.epicfails.event;

import java.util.List;

public class GetVideoStatisticRequestEvent {
    private final List<String> videoIds;

    public GetVideoStatisticRequestEvent(List<String> videoIds) {
        this.videoIds = videoIds;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }
}
