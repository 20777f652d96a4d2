/*
 * Starts the video list on the channel at index 0 of MyApplication.channelItemList, then finishes
 * itself, so Back from the list does not return here.
 */
package com.drarivo.epicfails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's start: opens the list on the first channel.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, VideoListActivity.class);
        // Needs channelItemList to hold at least one channel, because get(0) throws on an empty
        // list.
        intent.putExtra(VideoListActivity.CHANNEL_KEY, MyApplication.channelItemList.get(0));
        startActivity(intent);
        finish();
    }
}
