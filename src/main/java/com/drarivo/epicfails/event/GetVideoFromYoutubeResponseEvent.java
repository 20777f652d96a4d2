/*
 * Carries a single Video as an EventBus event.
 */
package com.drarivo.epicfails.event;

import com.drarivo.epicfails.model.Video;

public class GetVideoFromYoutubeResponseEvent {
    private final Video video;

    public GetVideoFromYoutubeResponseEvent(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
