/*
 * Connects the listening player screen's views to the fields of a ListeningActivity and later
 * clears them. The one-argument constructor looks views up in the activity window's decor view, so
 * the content view must already be set. The two-argument constructor does the same lookups under
 * any root view. unbind() nulls each bound field and refuses a second call.
 */
package com.oblenia.conversation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

public class ListeningActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(). Null afterwards marks the bindings as cleared,
   * which is what unbind() checks.
   */
  private ListeningActivity target;

  @UiThread
  public ListeningActivity_ViewBinding(ListeningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListeningActivity_ViewBinding(ListeningActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type under source. If one is missing, the library
    // throws and names the field from the description string, so every id here must exist in the
    // bound layout.
    target.btnFavor = Utils.findRequiredViewAsType(source, R.id.btn_player_favorite, "field 'btnFavor'", ImageButton.class);
    target.btnShuffle = Utils.findRequiredViewAsType(source, R.id.btn_player_shuffle, "field 'btnShuffle'", ImageButton.class);
    target.btnPrev = Utils.findRequiredViewAsType(source, R.id.btn_player_prev, "field 'btnPrev'", ImageButton.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_player_play, "field 'btnPlay'", ImageButton.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_player_next, "field 'btnNext'", ImageButton.class);
    target.btnRepeat = Utils.findRequiredViewAsType(source, R.id.btn_player_repeat, "field 'btnRepeat'", ImageButton.class);
    target.btnBackward = Utils.findRequiredViewAsType(source, R.id.btn_player_backward, "field 'btnBackward'", ImageButton.class);
    target.btnForward = Utils.findRequiredViewAsType(source, R.id.btn_player_forward, "field 'btnForward'", ImageButton.class);
    target.btnTextSize = Utils.findRequiredViewAsType(source, R.id.btn_player_textsize, "field 'btnTextSize'", ImageButton.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_player_progress, "field 'txtProgress'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_player_duration, "field 'txtDuration'", TextView.class);
    target.btnSpeed = Utils.findRequiredViewAsType(source, R.id.btn_player_speed, "field 'btnSpeed'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'seekBar'", SeekBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ObservableWebView.class);
    target.progressPlay = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'progressPlay'", ProgressBar.class);
    // This progress bar is found by the platform id android.R.id.empty, not an app id, so the
    // layout must declare it under that id.
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'progressBar'", ProgressBar.class);
    target.btnDown = Utils.findRequiredViewAsType(source, R.id.btn_player_download, "field 'btnDown'", ImageButton.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", LinearLayout.class);
    target.playerGroup = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListeningActivity target = this.target;
    // The field is copied to a local and cleared before the views are released, so a repeated call
    // stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields read as null, so activity code running after
    // unbind() must not touch them.
    target.btnFavor = null;
    target.btnShuffle = null;
    target.btnPrev = null;
    target.btnPlay = null;
    target.btnNext = null;
    target.btnRepeat = null;
    target.btnBackward = null;
    target.btnForward = null;
    target.btnTextSize = null;
    target.txtProgress = null;
    target.txtDuration = null;
    target.btnSpeed = null;
    target.seekBar = null;
    target.webView = null;
    target.progressPlay = null;
    target.progressBar = null;
    target.btnDown = null;
    target.adsView = null;
    target.playerGroup = null;
  }
}
