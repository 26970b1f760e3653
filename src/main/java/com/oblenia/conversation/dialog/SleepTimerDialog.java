/*
 * Collects a duration from two number pickers and hands it to the shared TimerManager in
 * milliseconds. The pickers' ranges are set in onCreateView after binding, and both buttons close
 * the dialog whichever path they take.
 */
package com.oblenia.conversation.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oblenia.conversation.R;
import com.oblenia.conversation.timer.TimerManager;

/**
 * Sets the sleep timer from the picked hours (0-12) and minutes (0-59). Start with 0:00 sets
 * nothing; Cancel only closes.
 */
public class SleepTimerDialog extends DialogFragment {

    @BindView(R.id.hours_picker)
    NumberPicker hoursPicker;

    @BindView(R.id.minutes_picker)
    NumberPicker minutesPicker;

    @BindView(R.id.cancel_timer_button)
    Button btnCancel;

    @BindView(R.id.start_timer_button)
    Button btnStart;

    private Unbinder unbinder;

    public static SleepTimerDialog getInstance() {
        return new SleepTimerDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sleep_timer, container, false);
        unbinder = ButterKnife.bind(this, view);

        hoursPicker.setMinValue(0);
        hoursPicker.setMaxValue(12);
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is counted in minutes first: 1 hour and 30 minutes gives 90, then 90 *
                // 60 * 1000L = 5,400,000 ms. The 1000L makes the product a long, and the longest
                // pick, 12:59, gives 779 minutes.
                int minutes = hoursPicker.getValue() * 60 + minutesPicker.getValue();
                // When the total is zero, setTimer is not called, so a timer that is already
                // running is left as it was.
                if (minutes > 0) {
                    TimerManager.get(requireContext()).setTimer(minutes * 60 * 1000L);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pickers and buttons are unbound after super.onDestroyView, so nothing may read them
        // past this point.
        unbinder.unbind();
    }
}
