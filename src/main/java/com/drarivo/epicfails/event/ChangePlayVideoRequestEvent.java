/*
 * Carries the video that a tapped row of the list under the player asks to play; it is posted on
 * EventBus.
 */
package com.drarivo.epicfails.event;

import com.drarivo.epicfails.model.Video;

public class ChangePlayVideoRequestEvent {
    private final Video video;

    public ChangePlayVideoRequestEvent(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
