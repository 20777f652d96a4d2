/*
 * Describes one channel entry and travels between screens inside Intents as a Parcelable. Each
 * public constructor fills either url or keySearch and leaves the other null. The private
 * constructor takes all five fields, and the Parcel creator calls it as well. writeToParcel and
 * createFromParcel must keep the same field order: title, url, keySearch, type name, position.
 */
package com.drarivo.epicfails.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel of the spinner: either a playlist (url is its id) or a search (keySearch is the query).
 */
public class ChannelItem implements Parcelable {

    public enum Type {
        PLAYLIST, SEARCH
    }

    private final String title;
    private final String url;
    private final String keySearch;
    private final Type type;
    private final int position;

    public ChannelItem(String title, String playlistId, int position) {
        this(title, playlistId, null, Type.PLAYLIST, position);
    }

    public ChannelItem(String title, String keySearch, Type type, int position) {
        this(title, null, keySearch, type, position);
    }

    private ChannelItem(String title, String url, String keySearch, Type type, int position) {
        this.title = title;
        this.url = url;
        this.keySearch = keySearch;
        this.type = type;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public String getKeySearch() {
        return keySearch;
    }

    public Type getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(keySearch);
        // The type is written as its name and read back with valueOf, so type must not be null, or
        // name() throws.
        dest.writeString(type.name());
        dest.writeInt(position);
    }

    public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel in) {
            // The arguments are read in the order writeToParcel wrote them, and that order matches
            // the private constructor's parameters.
            return new ChannelItem(in.readString(), in.readString(), in.readString(),
                    Type.valueOf(in.readString()), in.readInt());
        }

        @Override
        public ChannelItem[] newArray(int size) {
            return new ChannelItem[size];
        }
    };
}
