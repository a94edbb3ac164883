/*
 * Drives a text view that shows a running clock. It starts from a given epoch-millisecond time,
 * advances it by one second per tick on a background java.util.Timer, and posts each redraw to the
 * UI thread along with an optional timeline callback. The text shows the month name, the date and
 * the time, using 24-hour or 12-hour form from the device setting, in Spanish or English.
 * currentTime is the shared state that the tick, setTime, setTimeWithOffset and restartTimer all
 * write, while startTime stays fixed as the base for resets and offsets.
 */
package beldanix.shsm.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import beldanix.shsm.Features;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TimestampTimer {

    private static final int INTERVAL_SEC = 1;
    private final Activity context;
    private final TextView timestampView;
    private long currentTime;
    private Timer datetimeTimer;
    private final long startTime;

    private Runnable updateTimelineListener;
    private DateFormat cameraTimeDateFormat;

    @TargetApi(Build.VERSION_CODES.N)
    public Locale getCurrentLocale(Context context) {
        Locale current = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            current = context.getResources().getConfiguration().locale;
        }
        return current;
    }

    public TimestampTimer(Activity context, TextView timestamp, long startTime) {
        this.timestampView = timestamp;
        this.currentTime = startTime;
        this.context = context;
        this.startTime = startTime;

        String pattern;
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            pattern = "MMMM d, yyyy HH:mm:ss";
        } else {
            pattern = "MMMM d, yyyy hh:mm:ss aa";
        }

        // Spanish is kept only when Features.isSpanishEnabled is set and the device language is
        // "es". Every other case falls back to English month names, for example a French device
        // with the flag on.
        Locale currentLocale = getCurrentLocale(context);
        if (Features.isSpanishEnabled) {
            if (currentLocale.getLanguage().equals("es")) {
                // Spanish
            } else {
                currentLocale = Locale.ENGLISH;
            }
        } else {
            currentLocale = Locale.ENGLISH;
        }

        cameraTimeDateFormat = new SimpleDateFormat(pattern, currentLocale);
    }

    public TimestampTimer(FragmentActivity activity, TextView textView, long startTime, DateFormat cameraTimeDateFormat) {
        // The delegated constructor still builds the default format first, and the caller's format
        // then replaces it.
        this(activity, textView, startTime);
        this.cameraTimeDateFormat = cameraTimeDateFormat;
    }

    public void startTimer() {
        // Shown before the first tick so the initial text appears together with the view.
        show();

        datetimeTimer = new Timer();
        // A delay of 0 makes the first tick run at once and display startTime, then again every
        // 1000 ms. Each call creates a new Timer and overwrites the field, so only the newest one
        // is reachable from stopTimer.
        datetimeTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (context != null) {
                    context.runOnUiThread(() -> {
                        updateTimestamp();
                        updateTimeLine();
                    });
                    // Added on the timer thread after the UI update is queued, so with a start of
                    // 10:00:00 later ticks show 10:00:01, 10:00:02 and so on.
                    currentTime += (INTERVAL_SEC * 1000);
                }
            }
        }, 0, INTERVAL_SEC * 1000);
    }

    private void updateTimeLine() {
        if (updateTimelineListener != null) {
            updateTimelineListener.run();
        }
    }

    protected void updateTimestamp() {
        timestampView.setText(getTimeFormatted(currentTime));
    }

    public void stopAndHideTimer() {
        stopTimer();
        hide();
    }

    public void stopTimer() {
        if (datetimeTimer != null) {
            datetimeTimer.cancel();
            // Cleared so that a second stop call does nothing.
            datetimeTimer = null;
        }
    }

    public void setTime(long startTime) {
        this.currentTime = startTime;
    }

    public void restartTimer() {
        // Only moves the clock back to its base; a running timer keeps ticking from there.
        currentTime = startTime;
    }

    private String getTimeFormatted(long currentTime) {
        return cameraTimeDateFormat.format(new Date(currentTime));
    }

    public void hide() {
        timestampView.setVisibility(View.GONE);
    }

    public void show() {
        timestampView.setVisibility(View.VISIBLE);
    }

    public void setTimeWithOffset(long offset) {
        // Always relative to the fixed startTime, not the current value: a start of 1,000,000 ms
        // with an offset of 5,000 gives 1,005,000 ms.
        currentTime = startTime + offset;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public Runnable getUpdateTimelineListener() {
        return updateTimelineListener;
    }

    public void setUpdateTimelineListener(Runnable updateTimelineListener) {
        this.updateTimelineListener = updateTimelineListener;
    }
}
