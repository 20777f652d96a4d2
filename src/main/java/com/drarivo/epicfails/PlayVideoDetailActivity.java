/*
 * Plays one YouTube video and lists related videos beneath it. onCreate reads a Video from the
 * intent, starts player initialization and posts a GetRelativeVideoRequestEvent, and the reply
 * fills the RecyclerView with the current video first. Three things load a new video and request
 * its related list again, with the spinner shown until the reply arrives: a response event that
 * carries a video, a change request, or the end of playback. Fullscreen changes switch the
 * orientation and resize the player, and back leaves fullscreen before it leaves the screen.
 */
package com.drarivo.epicfails;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.drarivo.epicfails.event.ChangePlayVideoRequestEvent;
import com.drarivo.epicfails.event.GetRelativeVideoRequestEvent;
import com.drarivo.epicfails.event.GetRelativeVideoResponseEvent;
import com.drarivo.epicfails.event.GetVideoFromYoutubeResponseEvent;
import com.drarivo.epicfails.model.Video;
import com.drarivo.epicfails.myadapter.BottomViewAdapter;
import com.drarivo.epicfails.service.YoutubeService;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PlayVideoDetailActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

    private static final int RECOVERY_DIALOG_REQUEST = 1;
    public static final String PLAYED_VIDEO_KEY = "video_id";

    // Sensor-based orientations are only available from API level 9.
    @SuppressLint("InlinedApi")
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    @SuppressLint("InlinedApi")
    private static final int LANDSCAPE_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    @Bind(R.id.video_list_draggable_rvBottomView)
    RecyclerView rcBottomView;
    @Bind(R.id.video_player_view)
    YouTubePlayerView youTubePlayerView;
    @Bind(R.id.progress_loadMore)
    AVLoadingIndicatorView progressBar;

    /**
     * Set only in onInitializationSuccess; it stays null until then, or for good if initialization
     * fails, which is why pause, play, destroy and configuration handling check it for null.
     */
    private YouTubePlayer player;
    /**
     * The video currently loaded; each related-video reply gets it inserted as its first item.
     */
    private Video playedVideo;
    /**
     * Holds the value from the player's last fullscreen callback; doBack reads it to choose
     * between leaving fullscreen and leaving the screen.
     */
    private boolean isFullScreen;
    /**
     * Replaced by each related-video reply; after the reply handler runs, index 0 holds the
     * playing video.
     */
    List<Video> videoList = new ArrayList<Video>();

    /**
     * The cast requires the view's parent to be a LinearLayout, or ClassCastException is thrown;
     * setLayoutParams is called again so the changed values take effect in the next layout pass.
     */
    private static void setLayoutSizeAndGravity(View view, int width,
                                                int height, int gravity) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        view.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        ButterKnife.bind(this);
        // Registered before any request is posted so the replies reach the onEventMainThread
        // handlers; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    private void handleIntent(Intent intent) {
        // The extra must be present, or playedVideo is null and the getLink call in initPlayer
        // throws.
        playedVideo = intent.getParcelableExtra(PLAYED_VIDEO_KEY);
        initPlayer();
    }

    private void initPlayer() {
        rcBottomView.setLayoutManager(new LinearLayoutManager(this));
        // The spinner shows and the list hides until a GetRelativeVideoResponseEvent arrives.
        progressBar.setVisibility(View.VISIBLE);
        rcBottomView.setVisibility(View.GONE);
        // Initialization runs asynchronously; player becomes usable only once
        // onInitializationSuccess is called.
        youTubePlayerView.initialize(YoutubeService.YOUTUBE_API_KEY, PlayVideoDetailActivity.this);
        EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
    }

    /**
     * Events without a video are ignored; the handler calls player directly, so it needs
     * initialization to have succeeded.
     */
    public void onEventMainThread(GetVideoFromYoutubeResponseEvent event) {
        if (event.getVideo() != null) {
            playedVideo = event.getVideo();
            player.loadVideo(playedVideo.getLink());
            progressBar.setVisibility(View.VISIBLE);
            rcBottomView.setVisibility(View.GONE);
            EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
        }
    }

    public void onEventMainThread(GetRelativeVideoResponseEvent event) {
        // The spinner is hidden and the list shown even when the reply has no list, and then the
        // previous adapter stays in place.
        progressBar.setVisibility(View.GONE);
        rcBottomView.setVisibility(View.VISIBLE);
        videoList = event.getVideoList();
        if (videoList != null) {
            // Example: a reply [A, B] becomes [current, A, B], the layout that onVideoEnded relies
            // on to pick A next.
            videoList.add(0, playedVideo);
            BottomViewAdapter bottomViewAdapter = new BottomViewAdapter(PlayVideoDetailActivity.this, videoList);
            rcBottomView.setAdapter(bottomViewAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called when fullscreen toggles, including after setFullscreen calls from
     * onConfigurationChanged and doBack. Landscape hides the list and stretches the player over
     * its parent; portrait shows the list again and docks the player at the bottom with its own
     * height.
     */
    @Override
    public void onFullscreen(boolean isFullscreen) {
        isFullScreen = isFullscreen;
        if (isFullscreen) {
            setRequestedOrientation(LANDSCAPE_ORIENTATION);
            rcBottomView.setVisibility(View.GONE);
            setLayoutSizeAndGravity(youTubePlayerView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
        } else {
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            rcBottomView.setVisibility(View.VISIBLE);
            setLayoutSizeAndGravity(youTubePlayerView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation drives fullscreen: landscape turns it on and portrait turns it off, and the
        // player then calls onFullscreen; other orientation values change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null) {
                player.setFullscreen(true);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (player != null) {
                player.setFullscreen(false);
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        this.player = player;

        player.setOnFullscreenListener(this);

        player.setPlayerStateChangeListener(this);
        player.setFullscreenControlFlags(8);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        // With wasRestored true the player keeps the video it already had, so it is not loaded
        // again; playVideo runs either way and calls play only if the player is not already
        // playing.
        if (!wasRestored) {
            player.loadVideo(playedVideo.getLink());
        }
        playVideo();
    }

    public void onLoading() {
    }

    public void onLoaded(String videoId) {
    }

    public void onAdStarted() {
    }

    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
        // Index 1 is the first related video, since index 0 is the current one. Example: [current,
        // A, B] plays A; [current, A] plays A too.
        if (videoList != null && videoList.size() > 1) {
            playedVideo = videoList.get(1);
            player.loadVideo(playedVideo.getLink());
            progressBar.setVisibility(View.VISIBLE);
            rcBottomView.setVisibility(View.GONE);
            EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
        }
    }

    public void onError(YouTubePlayer.ErrorReason reason) {
    }

    /**
     * Pauses the player.
     */
    private void pauseVideo() {
        // Pausing is skipped when there is no player yet or the video is already stopped.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Starts the player.
     */
    private void playVideo() {
        if (player != null && !player.isPlaying()) {
            player.play();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.google.android.youtube.player.YouTubePlayer.OnInitializedListener
     * #onInitializationFailure
     * (com.google.android.youtube.player.YouTubePlayer.Provider,
     * com.google.android.youtube.player.YouTubeInitializationResult)
     */
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {

        // Recoverable failures show the library's dialog with RECOVERY_DIALOG_REQUEST as the
        // request code; other failures show a long toast naming the result.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(
                    "There was an error initializing the YouTubePlayer (%1$s)",
                    errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the event's video straight away and requests its related list, hiding the list behind
     * the spinner meanwhile; player must already be initialized.
     */
    public void onEventMainThread(ChangePlayVideoRequestEvent event) {
        playedVideo = event.getVideo();
        player.loadVideo(playedVideo.getLink());
        progressBar.setVisibility(View.VISIBLE);
        rcBottomView.setVisibility(View.GONE);
        EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
    }


    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * In fullscreen, back only returns to portrait, shows the list and docks the player, the same
     * steps as onFullscreen's portrait branch. Otherwise, if no other activity is below this one
     * in the task, VideoListActivity is started before finishing so back does not exit the app;
     * the slide-out animation applies to both exit paths.
     */
    private void doBack() {
        if (isFullScreen) {
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            rcBottomView.setVisibility(View.VISIBLE);
            if (player != null)
                player.setFullscreen(false);
            setLayoutSizeAndGravity(youTubePlayerView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            if (isTaskRoot()) {
                Intent intent = new Intent(this, VideoListActivity.class);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }
}
