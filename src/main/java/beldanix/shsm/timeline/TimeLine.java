/*
 * Draws a horizontal 24-hour ruler of 241 ticks 20 px apart, 200 px per hour. Each hour has a
 * taller tick with an HH:00 label, and recorded spans are drawn as filled bars behind the ticks.
 * It converts seconds from the ruler's start to pixel offsets and back. The measured width is the
 * ruler plus one screen width, so a scroll view as wide as the screen can bring 24:00 to its left
 * edge.
 */
package beldanix.shsm.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import beldanix.shsm.R;

import java.util.List;

public class TimeLine extends View {
    private final static String TAG = TimeLine.class.getSimpleName();
    private Paint paint;
    private static final int INTERVAL = 20;
    private static final int HOUR_IN_SEC = 3600;
    private static final int LINES = 240;
    private int w;
    private int h;
    private Paint recordsPaint;
    private List<Record> records;

    public TimeLine(Context context) {
        super(context);
    }

    public TimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        int c = res.getColor(R.color.text);
        paint = new Paint();
        paint.setTextSize(32f);
        paint.setColor(c);
        recordsPaint = new Paint();
        recordsPaint.setColor(res.getColor(R.color.recordbg));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.w = w;
        this.h = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawRecords(canvas);
        // i runs from 0 to 240. Every tenth line is an hour mark drawn from half the height down;
        // the others start at three quarters of the height.
        for (int i = 0; i <= LINES; i++) {
            String time;
            float offset;
            float x = i * INTERVAL;
            if (i % 10 == 0) {
                offset = h * 0.5f;
                // The hour is i / 10, zero-padded to two digits: i = 70 gives 07:00 and i = 240
                // gives 24:00.
                time = i / 10 < 10 ? "0" + i / 10 : i / 10 + "";
                time += ":00";
            } else {
                offset = h * 0.75f;
                time = "";
            }
            canvas.drawLine(x, offset, x, (float) h, paint);
            // Minor ticks draw an empty string, so only hour marks show text.
            canvas.drawText(time, x - h * 0.25f, h * 0.25f, paint);
        }
    }

    private void drawRecords(Canvas canvas) {
        // Null or empty records draw nothing.
        if (this.records == null || this.records.isEmpty()) return;
        for (Record r : records) {
            long s = r.getStartTime();
            long e = r.getEndTime();
            // A record from 3600 to 5400 s becomes a bar from x 200 to x 300 over the full height.
            canvas.drawRect(new Rect((int) secondsToPixels(s), 0, (int) secondsToPixels(e), this.h), this.recordsPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int desiredWidth = LINES * INTERVAL + width;
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(getPaddingLeft() + desiredWidth + getPaddingRight(), desiredHeight);
    }

    /**
     * The list must not be null because its size is logged. This only stores the reference and
     * does not redraw, so the caller must invalidate.
     */
    public void setRecords(List<Record> records) {
        Log.d(TAG, "setRecords " + records.size());
        this.records = records;
    }

    public List<Record> getRecords() {
        return records;
    }

    /**
     * время в количестве пикселей
     */
    private double secondsToPixels(long seconds) {
        // 200 px per 3600 s, so one pixel is 18 seconds.
        return seconds * (INTERVAL * 10.0 / HOUR_IN_SEC);
    }

    /**
     * Inverse of secondsToPixels, truncated to whole seconds: offset 300 gives 5400 s.
     */
    public int getTimeByOffset(int offset) {
        return (int) (offset * (HOUR_IN_SEC / (INTERVAL * 10.0)));
    }

    public int timeToPixels(int time) {
        return (int) secondsToPixels(time);
    }
}
