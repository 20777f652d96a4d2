/*
 * Answer to a statistics request: the videos with their details, or a null list when the request
 * failed.
 */
package com.drarivo.epicfails.event;

import com.drarivo.epicfails.model.Video;

import java.util.List;

public class GetVideoStatisticResponseEvent {
    private final List<Video> videoList;

    public GetVideoStatisticResponseEvent(List<Video> videoList) {
        this.videoList = videoList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }
}
