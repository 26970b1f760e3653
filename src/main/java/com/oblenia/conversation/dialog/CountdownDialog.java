/*
 * Polls the shared TimerManager once a second on the main thread and shows the time left until its
 * scheduled moment. A single Runnable reads the scheduled time, formats it and reposts itself. Its
 * first run happens inside onCreateView, after the views are bound, and onDestroyView removes any
 * pending run before the views are unbound.
 */
package com.oblenia.conversation.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oblenia.conversation.R;
import com.oblenia.conversation.timer.TimerManager;

import java.util.Date;
import java.util.Locale;

/**
 * Shows the time left on the sleep timer as "HH:MM:SS", updated every second while shown. Stop
 * cancels the timer; Cancel only closes.
 */
public class CountdownDialog extends DialogFragment {

    @BindView(R.id.time_remaining_view)
    TextView timeRemainingView;

    @BindView(R.id.cancel_timer_button)
    Button btnCancel;

    @BindView(R.id.stop_timer_button)
    Button btnStop;

    private Unbinder unbinder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CountdownDialog getInstance() {
        return new CountdownDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_countdown, container, false);
        unbinder = ButterKnife.bind(this, view);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerManager.get(requireContext()).cancelTimer();
                dismiss();
            }
        });

        showTimeRemaining.run();
        return view;
    }

    /**
     * Shows the time left, rounded up to the second, and runs again a second later until it
     * reaches 00:00:00.
     */
    private final Runnable showTimeRemaining = new Runnable() {
        @Override
        public void run() {
            Date date = TimerManager.get(requireContext()).getScheduledTime();
            // With 1500 ms left, (1500 + 999) / 1000 = 2, and with 1 ms left it is 1, so 00:00:00
            // shows only once the moment has passed; a null time shows zeros at once.
            long seconds = date == null ? 0 : (date.getTime() - new Date().getTime() + 999) / 1000;
            if (seconds < 0) seconds = 0;
            // 3725 seconds shows as 01:02:05; the hours are not wrapped.
            timeRemainingView.setText(String.format(Locale.US, "%02d:%02d:%02d",
                    seconds / 3600, seconds / 60 % 60, seconds % 60));
            if (seconds > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // The pending run has to go first, because run() calls requireContext and writes to
        // timeRemainingView, which fail once the fragment is detached or unbind has nulled the
        // view.
        handler.removeCallbacks(showTimeRemaining);
        super.onDestroyView();
        unbinder.unbind();
    }
}
