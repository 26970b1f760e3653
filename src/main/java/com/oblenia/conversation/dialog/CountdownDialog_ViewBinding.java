/*
 * Connects a CountdownDialog's remaining-time text and its cancel and stop buttons to views found
 * by id in a source view, and nulls those fields again in unbind. unbind is meant to follow the
 * constructor once; a second call finds target already null and throws IllegalStateException.
 */
package com.oblenia.conversation.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblenia.conversation.R;

public class CountdownDialog_ViewBinding implements Unbinder {
  private CountdownDialog target;

  public CountdownDialog_ViewBinding(CountdownDialog target, View source) {
    this.target = target;

    target.timeRemainingView = Utils.findRequiredViewAsType(source, R.id.time_remaining_view, "field 'timeRemainingView'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel_timer_button, "field 'btnCancel'", Button.class);
    target.btnStop = Utils.findRequiredViewAsType(source, R.id.stop_timer_button, "field 'btnStop'", Button.class);
  }

  @Override
  public void unbind() {
    CountdownDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeRemainingView = null;
    target.btnCancel = null;
    target.btnStop = null;
  }
}
