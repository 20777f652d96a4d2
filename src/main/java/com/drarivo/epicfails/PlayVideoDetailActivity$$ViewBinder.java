/*
 * Connects PlayVideoDetailActivity's three view fields to views in its layout. bind looks each
 * view up by ID in the source, fails if it is absent, and casts it to the field's type, while
 * unbind sets the same fields back to null. bind needs the content view to be set first, which
 * onCreate does before ButterKnife.bind.
 */
package com.drarivo.epicfails;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubePlayerView;
import com.wang.avi.AVLoadingIndicatorView;

public class PlayVideoDetailActivity$$ViewBinder<T extends PlayVideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_list_draggable_rvBottomView, "field 'rcBottomView'");
    target.rcBottomView = finder.<RecyclerView>castView(view, R.id.video_list_draggable_rvBottomView, "field 'rcBottomView'");
    view = finder.findRequiredView(source, R.id.video_player_view, "field 'youTubePlayerView'");
    target.youTubePlayerView = finder.<YouTubePlayerView>castView(view, R.id.video_player_view, "field 'youTubePlayerView'");
    view = finder.findRequiredView(source, R.id.progress_loadMore, "field 'progressBar'");
    target.progressBar = finder.<AVLoadingIndicatorView>castView(view, R.id.progress_loadMore, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.rcBottomView = null;
    target.youTubePlayerView = null;
    target.progressBar = null;
  }
}
