/*
 * Finds the seven views a PronActivity uses in its window's decor view or in a given view and
 * stores them in its fields. These are the list, the empty-state spinner, the ad container, the
 * play button, the seek bar, the player spinner and the player group. unbind nulls all seven and
 * may run only once.
 */
package com.oblenia.conversation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

public class PronActivity_ViewBinding implements Unbinder {
  private PronActivity target;

  public PronActivity_ViewBinding(PronActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PronActivity_ViewBinding(PronActivity target, View source) {
    this.target = target;

    // Each lookup throws if no view has that id or the view is of another type; the quoted field
    // name identifies the field in that error.
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ObservableListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'progressBar'", ProgressBar.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", LinearLayout.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_player_play, "field 'btnPlay'", ImageButton.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    // The names cross: R.id.progressBar fills progressPlay, while android.R.id.empty fills
    // progressBar.
    target.progressPlay = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressPlay'", ProgressBar.class);
    target.playerGroup = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerGroup'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PronActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.progressBar = null;
    target.adsView = null;
    target.btnPlay = null;
    target.seekBar = null;
    target.progressPlay = null;
    target.playerGroup = null;
  }
}
