/*
 * Immutable video record shared by the grids, the player screen and YoutubeService, and passed
 * between activities as a Parcelable. viewCount is a long because YoutubeService narrows YouTube's
 * BigInteger count with longValue.
 */
package com.drarivo.epicfails.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video as the lists show it. link is the YouTube video id that the player loads.
 */
public class Video implements Parcelable {

    private final String link;
    private final String title;
    private final String thumbnail;
    private final long viewCount;

    public Video(String link, String title, String thumbnail, long viewCount) {
        this.link = link;
        this.title = title;
        this.thumbnail = thumbnail;
        this.viewCount = viewCount;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getViewCount() {
        return viewCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the argument order in createFromParcel: link, title, thumbnail,
        // viewCount.
        dest.writeString(link);
        dest.writeString(title);
        // thumbnail may be null, as the player test builds one that way; writeString and
        // readString carry the null through.
        dest.writeString(thumbnail);
        dest.writeLong(viewCount);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in.readString(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
