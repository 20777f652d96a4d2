/*
 * Feeds a grid or list from a list of Video objects held by reference, and inflates
 * R.layout.item_video only when no recycled view is offered. Its static bindVideo fills one cell
 * and is shared with BottomViewAdapter, so both lists show videos the same way.
 */
package com.drarivo.epicfails.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarivo.epicfails.R;
import com.drarivo.epicfails.model.Video;
import com.drarivo.epicfails.utils.ImageUtils;

import java.util.List;

/**
 * Grid of videos: each cell shows the thumbnail, the title and the view count.
 */
public class VideoListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Video> videos;

    public VideoListAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names whichever video sits at that position now,
        // not one particular video.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        }
        bindVideo(convertView, videos.get(position));
        return convertView;
    }

    /**
     * Fills a cell of R.layout.item_video, the layout that both video lists use.
     */
    static void bindVideo(View cell, Video video) {
        // Every call sets all three fields, so a recycled cell never keeps the previous video's
        // data. The view_count string resource receives the long view count as its format
        // argument.
        ImageUtils.loadImage(cell.getContext(), video.getThumbnail(), cell.findViewById(R.id.ivThumbnail), true);
        ((TextView) cell.findViewById(R.id.tvTitle)).setText(video.getTitle());
        ((TextView) cell.findViewById(R.id.tvViews)).setText(
                cell.getResources().getString(R.string.view_count, video.getViewCount()));
    }
}
