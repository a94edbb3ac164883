/*
 * Draws a calendar icon scaled to a square of the view's height, with the day number in large text
 * in its lower part and the month number in smaller text near its top. It starts at today's date.
 * setDay and setMonth redraw at once, while setDate only stores the values until the next draw.
 * The icon size comes from the height stored in onSizeChanged, so a size must have been set before
 * drawing.
 */
package beldanix.shsm.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import beldanix.shsm.R;

import java.util.Calendar;

public class CurrentDateView  extends View {
    private Paint mPaint;
    private Resources resources;
    private Bitmap bitmap;
    private int day;
    private int month;
    private int w;
    private int h;

    public CurrentDateView(Context context) {
        this(context, null);
    }

    public CurrentDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(48f);
        mPaint.setColor(Color.WHITE);
        resources = context.getResources();
        bitmap  = BitmapFactory.decodeResource(resources, R.drawable.cal_button);
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so one is added and January shows as 1.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public void setDate(int day, int month){
        this.day = day;
        this.month = month;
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
        // A new scaled copy is made on every draw, with each side equal to the view height; a 120
        // px tall view gets a 120 by 120 icon. A height of zero makes createScaledBitmap throw.
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, h, h, true);
        canvas.drawBitmap(bmp, 0, 0, mPaint);
        mPaint.setTextSize(48f);
        // Positions are fractions of the icon. For a 120 px icon, the day's baseline starts at x
        // 42, y 96 and the month's at x 48, y 42. The text size is set before each drawText
        // because both share one Paint.
        canvas.drawText(String.valueOf(day),bmp.getWidth()*0.35f, bmp.getHeight()*0.8f, mPaint);
        mPaint.setTextSize(32f);
        canvas.drawText(String.valueOf(month),bmp.getWidth()*0.4f, bmp.getHeight()*.35f, mPaint);

    }

    public int getDay() {
        return day;
    }


    public void setDay(int day) {
        this.day = day;
        invalidate();
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        invalidate();
    }
}
