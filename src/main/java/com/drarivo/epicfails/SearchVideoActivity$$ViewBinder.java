/*
 * Connects SearchVideoActivity's search box, grid and progress wheel fields to their layout views
 * by ID, failing if a view is missing, and casts each view to its field's type. It also routes
 * clicks on the back button to onBackClick. unbind clears the three fields but leaves the back
 * button's listener attached.
 */
package com.drarivo.epicfails;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pnikosis.materialishprogress.ProgressWheel;

public class SearchVideoActivity$$ViewBinder<T extends SearchVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_add_video_etSearch, "field 'etSearch'");
    target.etSearch = finder.<EditText>castView(view, R.id.activity_add_video_etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.lv_video_list, "field 'lvVideoList'");
    target.lvVideoList = finder.<GridView>castView(view, R.id.lv_video_list, "field 'lvVideoList'");
    view = finder.findRequiredView(source, R.id.video_list_progressBar, "field 'progressWheel'");
    target.progressWheel = finder.<ProgressWheel>castView(view, R.id.video_list_progressBar, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.bt_back, "method 'onBackClick'");
    // DebouncingOnClickListener drops clicks that follow a handled one in quick succession, so a
    // fast double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etSearch = null;
    target.lvVideoList = null;
    target.progressWheel = null;
  }
}
