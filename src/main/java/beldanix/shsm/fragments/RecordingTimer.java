/*
 * Shows an elapsed-time label in HH:MM:SS form and blinks an icon while a recording runs.
 * startRecordingTimer zeroes the count, shows the label and schedules a java.util.Timer task once
 * per second. Each tick posts a UI update that writes the current count and toggles the icon, then
 * adds one second to the count. stopRecordingTimer cancels and clears the timer, writes zero and
 * hides both views. Ticks from a replaced or stopped timer compare the recordingTimer reference
 * with their own timer and skip their work.
 */
package beldanix.shsm.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class RecordingTimer {

    private static final int INTERVAL_SEC = 1;
    /**
     * Volatile because the timer thread writes it under the lock while updateTimestamp reads it on
     * the UI thread without the lock.
     */
    private volatile long sec;
    private final ImageView recordIcon;
    private TextView timestamp;
    private final Activity context;
    private Timer recordingTimer;
    private volatile boolean isRunning;

    public RecordingTimer(final Activity context, final TextView timestamp, final ImageView recordIcon) {
        this.timestamp = timestamp;
        this.recordIcon = recordIcon;
        this.context = context;
    }

    public synchronized void startRecordingTimer() {
        sec = 0;
        isRunning = true;
        timestamp.setVisibility(View.VISIBLE);
        final Timer timer = new Timer();
        recordingTimer = timer;
        // The first tick comes after one second, then one follows every 1000 ms.
        recordingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (RecordingTimer.this) {
                    // A tick from a timer that has been stopped, or replaced by a newer start,
                    // does nothing.
                    if (recordingTimer != timer) {
                        return;
                    }
                    isRunning = true;
                }
                context.runOnUiThread(() -> {
                    if (recordingTimer == null) {
                        return;
                    }
                    updateTimestamp();
                    // Flipping between VISIBLE and INVISIBLE on each tick blinks the icon once
                    // every two seconds and keeps its layout space.
                    recordIcon.setVisibility(recordIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                });
                synchronized (RecordingTimer.this) {
                    if (recordingTimer == timer) {
                        sec = sec + INTERVAL_SEC;
                    }
                }
            }
        }, INTERVAL_SEC * 1000, INTERVAL_SEC * 1000);
    }

    private void updateTimestamp() {
        timestamp.setText(getTimeFromSec(sec));
    }

    public synchronized void stopRecordingTimer() {
        sec = 0;
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
        updateTimestamp();
        timestamp.setVisibility(View.GONE);
        recordIcon.setVisibility(View.GONE);
        isRunning = false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    private String getTimeFromSec(long sec) {
        // Example: 3725 seconds gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 5 seconds,
        // shown as 01:02:05.
        return String.format("%02d:%02d:%02d", sec / 3600, (sec % 3600) / 60, sec % 60);
    }
}
