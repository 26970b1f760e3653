/*
 * Binds ItemActivity's list, banner container, progress bar and floating action button by id,
 * either from the window's decor view or from a given root view, and later drops those references.
 * Construction has to come after the activity's layout is set, and unbind leaves the four fields
 * null, so the activity must not touch them after unbinding.
 */
package com.oblenia.conversation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Assigns ItemActivity's four bound view fields from activity_main, and clears them in unbind.
 */
public class ItemActivity_ViewBinding implements Unbinder {
  private ItemActivity target;

  @UiThread
  public ItemActivity_ViewBinding(ItemActivity target) {
    // Searches the decor view, so it only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemActivity_ViewBinding(ItemActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in its message, so a layout lacking any of these four views fails here at bind time.
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ObservableListView.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'progressBar'", ProgressBar.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'floatingActionButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.adsView = null;
    target.progressBar = null;
    target.floatingActionButton = null;
  }
}
