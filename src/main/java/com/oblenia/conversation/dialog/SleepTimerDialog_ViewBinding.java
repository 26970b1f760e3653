/*
 * Connects a SleepTimerDialog's hour and minute number pickers and its cancel and start buttons to
 * views looked up by id in a source view, and clears them again in unbind.
 */
package com.oblenia.conversation.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblenia.conversation.R;

public class SleepTimerDialog_ViewBinding implements Unbinder {
  private SleepTimerDialog target;

  public SleepTimerDialog_ViewBinding(SleepTimerDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the quoted field
    // description goes into that error message.
    target.hoursPicker = Utils.findRequiredViewAsType(source, R.id.hours_picker, "field 'hoursPicker'", NumberPicker.class);
    target.minutesPicker = Utils.findRequiredViewAsType(source, R.id.minutes_picker, "field 'minutesPicker'", NumberPicker.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel_timer_button, "field 'btnCancel'", Button.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.start_timer_button, "field 'btnStart'", Button.class);
  }

  @Override
  public void unbind() {
    SleepTimerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check above
    // instead of running again.
    this.target = null;

    target.hoursPicker = null;
    target.minutesPicker = null;
    target.btnCancel = null;
    target.btnStart = null;
  }
}
