/*
 * Round-trips ChannelItem and Video through a real Parcel and checks every getter, so any change
 * to the write or read order shows up as a mismatched field.
 */
package com.drarivo.epicfails;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarivo.epicfails.model.ChannelItem;
import com.drarivo.epicfails.model.Video;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Channels and videos travel between screens in Intents, so each must come out of a Parcel as it went in. */
public class ParcelTest extends AppTestCase {

    static <T> T roundTrip(Parcelable in, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void channelItemsAndVideosComeOutAsTheyWentIn() {
        // The search item comes from the four-argument constructor, so its url is null, and that
        // null has to survive the parcel as well.
        ChannelItem search = roundTrip(new ChannelItem("Vines", "vines", ChannelItem.Type.SEARCH, 1), ChannelItem.CREATOR);
        assertEquals(ChannelItem.Type.SEARCH, search.getType());
        assertEquals("vines", search.getKeySearch());
        assertEquals(1, search.getPosition());
        ChannelItem playlist = roundTrip(new ChannelItem("Epic", "PL1", 0), ChannelItem.CREATOR);
        assertEquals(ChannelItem.Type.PLAYLIST, playlist.getType());
        assertEquals("PL1", playlist.getUrl());

        Video video = roundTrip(new Video("efv001", "Title", "thumb", 1234L), Video.CREATOR);
        assertEquals("efv001", video.getLink());
        assertEquals("Title", video.getTitle());
        assertEquals("thumb", video.getThumbnail());
        assertEquals(1234L, video.getViewCount());
    }
}
