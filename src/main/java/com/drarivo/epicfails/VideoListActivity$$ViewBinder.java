/*
 * Connects a VideoListActivity to its layout. bind looks up four views by id and casts them into
 * the activity's fields, then attaches click handlers that call clickRate and doSearch. unbind
 * clears the field references afterwards.
 */
package com.drarivo.epicfails;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoListActivity$$ViewBinder<T extends com.drarivo.epicfails.VideoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. ButterKnife fails, naming the quoted field or method, when the id
    // is absent, and castView fails the same way when the view's type does not match.
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.video_list_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.video_list_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.progress_loadMore, "field 'loadMore'");
    target.loadMore = finder.castView(view, R.id.progress_loadMore, "field 'loadMore'");
    view = finder.findRequiredView(source, R.id.ivRating, "method 'clickRate'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // runs clickRate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRate();
      }
    });
    view = finder.findRequiredView(source, R.id.ibSearch, "method 'doSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doSearch();
      }
    });
  }

  /**
   * Only the four view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
    target.gridView = null;
    target.swipeRefreshLayout = null;
    target.loadMore = null;
  }
}
