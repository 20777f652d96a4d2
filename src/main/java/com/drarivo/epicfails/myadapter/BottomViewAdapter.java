/*
 * Adapts the list under the player for a RecyclerView and reuses VideoListAdapter.bindVideo, so
 * its rows look like grid cells. It holds the caller's list by reference, so changes to that list
 * show only after the owner notifies the adapter. Tapping a row posts a
 * ChangePlayVideoRequestEvent on the default EventBus rather than calling the player directly.
 */
package com.drarivo.epicfails.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarivo.epicfails.R;
import com.drarivo.epicfails.event.ChangePlayVideoRequestEvent;
import com.drarivo.epicfails.model.Video;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The list under the player: the current video first, then the related ones. A tap asks the
 * player to play that video.
 */
public class BottomViewAdapter extends RecyclerView.Adapter<BottomViewAdapter.ViewHolder> {

    private final Context context;
    private final List<Video> videos;

    public BottomViewAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The video is captured as final for the listener, and every bind replaces the listener,
        // so a recycled holder always posts the video it now shows.
        final Video video = videos.get(position);
        VideoListAdapter.bindVideo(holder.itemView, video);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChangePlayVideoRequestEvent(video));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
