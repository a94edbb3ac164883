/*
 * Hosts the timeline ruler in a horizontal scroll view next to a day strip and a calendar button,
 * and turns scrolling into time callbacks. A touch down on the scroller reports onStartChanging.
 * An up or cancel waits one second, reads the scroll offset at that moment, converts it to seconds
 * and reports onTimeChanged. The calendar button opens a date dialog bounded by minDate and now,
 * and a picked date is passed on only when it differs from the stored one. The views are bound in
 * onCreateView, and the inflated root starts GONE.
 */
package beldanix.shsm.timeline;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimeLineFragment extends Fragment {

    private static final String TAG = TimeLineFragment.class.getSimpleName();
    @BindView(R.id.timeline_scroll)
    HorizontalScrollView timelineScroll;
    @BindView(R.id.timeline)
    TimeLine timeLine;
    @BindView(R.id.cursor)
    View cursor;
    @BindView(R.id.timestamp)
    TextView timestamp;
    @BindView(R.id.datePicker)
    DatePicker datePicker;
    @BindView(R.id.cal_button)
    ImageView currentDateView;
    private OnTimeChangeListener onTimeChangeListener;
    /**
     * Date last accepted from the dialog, starting at today. The month is zero-based, as Calendar
     * and DatePickerDialog use it.
     */
    private int day;
    private int year;
    private int monthOfYear;
    /**
     * Earliest selectable date in epoch milliseconds. Zero or less leaves the dialog without a
     * lower bound.
     */
    private long minDate;

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        final View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        ButterKnife.bind(this,view);
        view.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);

        currentDateView.setOnClickListener((v)-> {

            // The listener field is read when the button is clicked, so a listener set with
            // setOnDateSetListener applies to dialogs opened after that call.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), android.R.style.Theme_Holo_Light_Dialog_MinWidth, onDateSetListener, year, monthOfYear, day);
            datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if(minDate > 0)
                datePickerDialog.getDatePicker().setMinDate(minDate);
            // The upper bound is the current moment, so future days cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.show();
        });

        timelineScroll.setOnTouchListener((v,ev)->{
            switch (ev.getAction()){
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if(this.onTimeChangeListener != null) {
                        // The position is read one second after the finger lifts, so scroll motion
                        // within that second is included in the reported time.
                        this.timelineScroll.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                long time = timeLine.getTimeByOffset(timelineScroll.getScrollX());
                                onTimeChangeListener.onTimeChanged(time);
                            }
                        }, 1000);
                    }
                    break;
                case MotionEvent.ACTION_DOWN :
                    if(this.onTimeChangeListener != null) onTimeChangeListener.onStartChanging();
                    break;
            }
            // Returning false leaves the event to the scroll view, so scrolling still works.
            return false;
        });
        return view;
    }
    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }
    /**
     * time is in seconds; 5400 scrolls to x 300, the 01:30 mark. It needs the views bound by
     * onCreateView.
     */
    public void scrollTo(int time){
        this.timelineScroll.scrollTo(timeLine.timeToPixels(time),0);
    }

    private void show(View v){
        v.setVisibility(View.VISIBLE);
    }

    private void hide(View v){
        v.setVisibility(View.GONE);
    }

    /**
     * Does nothing until setOnDateSetListener replaces it.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(android.widget.DatePicker datePicker, int year, int month, int day) {
        }
    };

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        // Wraps the given listener so it is called only for a date different from the stored year,
        // month and day, and updates the stored date after the call. Picking the same date again
        // is dropped.
        this.onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker datePicker, int y, int m, int d) {
               if(year != y || monthOfYear != m || day != d){
                   onDateSetListener.onDateSet(datePicker, y, m, d);
                   year = y;
                   monthOfYear = m;
                   day = d;
               }
            }
        };
    }

    /**
     * Ignored until onCreateView has bound the views, because timeLine is null before then.
     */
    public void setRecords(List<Record> records){
        if(this.timeLine != null) {
            this.timeLine.setRecords(records);
            this.timeLine.invalidate();
        }
    }

    /**
     * Redraws only once records have been set.
     */
    public void invalidate(){
        if(this.timeLine != null && this.timeLine.getRecords() != null)
            this.timeLine.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.timeLine != null)
            this.timeLine.invalidate();
    }

    /**
     * Splits milliseconds into hours, minutes, seconds and millis, with hours not wrapped at 24.
     * For example, 3723004 ms gives 01:02:03.004, or 01:02:03 without millis.
     */
    public static String formatInterval(final long l,boolean withMillis) {
        final long hr = TimeUnit.MILLISECONDS.toHours(l);
        final long min = TimeUnit.MILLISECONDS.toMinutes(l) % 60;
        final long sec = TimeUnit.MILLISECONDS.toSeconds(l) % 60;
        final long mil = TimeUnit.MILLISECONDS.toMillis(l) % 1000;

        if(withMillis) return String.format("%02d:%02d:%02d.%03d", hr, min, sec, mil);
        return String.format("%02d:%02d:%02d", hr, min, sec);
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    /**
     * Uses the same conversion as the delayed touch callback, but reads the scroll position at
     * once, so during a fling it returns a value that is still moving.
     */
    public long getTime() {
        int offset = timelineScroll.getScrollX();
        int time = timeLine.getTimeByOffset(offset);
        return time;
    }

    public interface OnTimeChangeListener{
        void onTimeChanged(long timestamp);
        void onStartChanging();
    }
}
