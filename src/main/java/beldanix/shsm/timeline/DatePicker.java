/*
 * Draws a horizontal strip of the current month's days, each with a weekday abbreviation above its
 * number, spaced 100 px apart, with the selected day on a filled circle. A tap picks the nearest
 * day through setDay, which redraws and tells the DataChangedListener. The day list is built only
 * in the two-argument constructor, so it reflects the month current at construction. The
 * one-argument constructor leaves the list empty and the paint null.
 */
package beldanix.shsm.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import beldanix.shsm.R;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class DatePicker extends View {
    /**
     * After construction, holds one entry for each day of the month, in order from day 1.
     */
    List<Day> days = new LinkedList<>();
    private GestureDetector mDetector;

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    private DataChangedListener dataChangedListener;

    public int getDay() {
        return day;
    }

    /**
     * There is no range check: a value outside the month is stored and simply highlights nothing.
     * The listener fires on every call, even when the day is unchanged.
     */
    public void setDay(int day) {
        this.day = day;
        invalidate();
        if(dataChangedListener != null) dataChangedListener.onDateChanged(day);
    }

    private int day;
    public static final float FONT_SIZE = 32f;

    /**
     * Horizontal pixels between neighbouring day centres. onDraw, onMeasure and the tap handler
     * all use it, which is what makes a tap land on the drawn day.
     */
    private static final int INTERVAL = 100;
    /**
     * Fixed count used only for the measured width, 30 × 100 = 3000 px plus padding. It does not
     * follow the real length of the month.
     */
    private static final int DAYS = 30;
    private Paint paint;

    public DatePicker(Context context) {
        super(context);
    }

    public DatePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int c = getResources().getColor(R.color.text);
        paint = new Paint();
        paint.setTextSize(FONT_SIZE);
        paint.setColor(c);
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        days = createDays();
    }

    private List<Day> createDays() {
        List<Day> days = new LinkedList<>();
        // Actual maximum for the current month and year, so February gives 28 or 29.
        int maxDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        for(int i = 1; i <= maxDay; i++){
            String weekday = getDay(i);
            Day d = new Day(weekday, i);
            days.add(d);
        }
        return days;
    }

    /**
     * Maps a day of the current month to its weekday abbreviation. DAY_OF_WEEK runs from 1 for
     * Sunday to 7 for Saturday, so subtracting one indexes the array; if the 1st is a Sunday,
     * getDay(3) gives TUE. A day past the month's end rolls into the next month because Calendar
     * is lenient by default.
     */
    public static String getDay(int day){
        String weekdays[] = {"SUN","MON","TUE","WED","THU","FRI","SAT"};
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day);
        return weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private int w;
    private int h;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.w = w;
        this.h = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = 1; //начиная с первогоs дня месяца
        for(Day d : days){
            // Day n is centred at x = n × 100, so day 1 is at 100 and day 31 at 3100.
            float x = i++ * INTERVAL;
            if(isCurrentDate(d.day)){
                drawCurrentDate(canvas, d, x);
            }
            else {
                // Offsets come from the view height: with h 80, the weekday is drawn from x − 20
                // at baseline y 20 and the number from x − 12 at y 60.
                canvas.drawText(d.weekday, x - h * .25f, h * .25f, paint);
                canvas.drawText(String.valueOf(d.day), x - h * .15f, h * .75f, paint);
            }
        }

    }

    private void drawCurrentDate(Canvas canvas, Day d, float x) {
        // A local Paint keeps the shared paint's colour unchanged. It is allocated each time the
        // selected day is drawn.
        Paint paint = new Paint();
        paint.setTextSize(FONT_SIZE);
        paint.setColor(Color.WHITE);
        canvas.drawText(d.weekday, x - h * .25f, h * .25f, paint);
        paint.setColor(getResources().getColor(R.color.selected_date));
        // The centre is moved from the number's start by a third of the font size, about 10.7 px
        // right and up, and the radius equals the font size, so the circle lies behind the digits
        // drawn next.
        canvas.drawCircle(x - h * .15f + FONT_SIZE/3, h * .75f - FONT_SIZE/3, FONT_SIZE, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(String.valueOf(d.day), x - h * .15f, h * .75f, paint);
    }

    private boolean isCurrentDate(int day){
        return day == this.day;
    }

    private class Day {
        int month;
        String weekday;
        int day;

        public Day(String weekday, int day) {
            this.weekday = weekday;
            this.day = day;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is ignored and 30 cells are always requested; the height is whatever size
        // the parent's spec gives.
        int desiredWidth = DAYS * INTERVAL;
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(getPaddingLeft() + desiredWidth + getPaddingRight(), desiredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is created on the first touch and then reused for every later event.
        if(mDetector == null){
            mDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true here makes the view claim the gesture, so it keeps receiving
                    // the events that let the detector report a tap.
                    return true;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A tap selects the day whose cell centre is nearest, so x 250 rounds to day 3
                    // and a tap left of x 50 still gives day 1.
                    int index = Math.max(1, Math.round(e.getX()/INTERVAL)) ;
                    setDay(index);
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Scroll and fling are reported as not handled.
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });
        }
        return mDetector.onTouchEvent(event);
    }

    /**
     * Receives the new day from setDay, whether the call came from a tap or from code.
     */
    public interface DataChangedListener{
        void onDateChanged(int day);
    }

}
