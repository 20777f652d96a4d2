/*
 * Builds app-wide state when the process starts: it registers a YoutubeService with the
 * SingletonHolder and fills the static channelItemList with ten entries. Each entry takes its
 * title from the channels string array and its source from either a playlist ID or a search term.
 * getYouTube creates one shared YouTube client on its first call and returns that same client
 * afterwards.
 */
package com.drarivo.epicfails;

import android.app.Application;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;
import com.drarivo.epicfails.model.ChannelItem;
import com.drarivo.epicfails.service.Auth;
import com.drarivo.epicfails.service.SingletonHolder;
import com.drarivo.epicfails.service.YoutubeService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Static and filled in onCreate, so the channels array must hold at least ten titles, or the
     * index lookups below throw ArrayIndexOutOfBoundsException.
     */
    public static List<ChannelItem> channelItemList = new ArrayList<ChannelItem>();
    private static YouTube youTube;

    @Override
    public void onCreate() {
        super.onCreate();
        SingletonHolder.getInstance().add(new YoutubeService());
        String[] titleList = getResources().getStringArray(R.array.channels);
        // Entries built without a Type argument take playlist IDs, while the SEARCH entries take
        // query words; the last argument equals the entry's position in the list, 0 through 9.
        channelItemList.add(new ChannelItem(titleList[0], "PLU8wpH_LfhmvMokgsfQtiHNsP96bU7cnr", 0));
        channelItemList.add(new ChannelItem(titleList[1], "vines", ChannelItem.Type.SEARCH, 1));
        channelItemList.add(new ChannelItem(titleList[2], "baby", ChannelItem.Type.SEARCH, 2));
        channelItemList.add(new ChannelItem(titleList[3], "animal", ChannelItem.Type.SEARCH, 3));

        channelItemList.add(new ChannelItem(titleList[4], "PLQkaoIh35eHN0XJe233B7AfUjkrJaYVUk", 4));
        channelItemList.add(new ChannelItem(titleList[5], "PL8fVUTBmJhHJDAtZwiIOooPRurN0hna-j", 5));
        channelItemList.add(new ChannelItem(titleList[6], "PLiCvVJzBupKnKoAJR3T8NxXwA5mPeBD8W", 6));
        channelItemList.add(new ChannelItem(titleList[7], "PLScC8g4bqD47c-qHlsfhGH3j6Bg7jzFy-", 7));
        channelItemList.add(new ChannelItem(titleList[8], "PLrEnWoR732-D67iteOI6DPdJH1opjAuJt", 8));
        channelItemList.add(new ChannelItem(titleList[9], "PLrEnWoR732-BHrPp_Pm8_VleD68f9s14-", 9));
    }

    public static YouTube getYouTube() {
        if (youTube == null) {
            // The request initializer adds nothing to each request.
            youTube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) throws IOException {
                }
            }).setApplicationName("Video Collector").build();
        }
        return youTube;
    }

}
