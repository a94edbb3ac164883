/*
 * Wraps a title label and a seek bar in one frame, inflated from a layout and configured from XML
 * attributes in init. The seek bar's track is a horizontal gradient built by setGradient. That
 * gradient spans the bar's measured width, so it is rebuilt on every size change, once a width is
 * known. Progress, max and listener calls go straight to the inner seek bar.
 */
package beldanix.shsm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ColorPickerSeekBar extends FrameLayout {

    @BindView(R.id.view_seekbar)
    AppCompatSeekBar seekBar;
    @BindView(com.velravik.sdk.R.id.title)
    TextView title;

    /**
     * Default track colours, spread evenly from left to right; replaced by whatever array
     * setGradient last received.
     */
    private int[] gradient = new int[]{0xffff0000, 0xfeffff00, 0xfe00ff00, 0xfe00ffff, 0xfe0000ff, 0xfeff00ff, 0xffff0000};

    public ColorPickerSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs after layout gives the view a size, so the gradient is rebuilt with the new measured
     * width; one built earlier would span zero pixels.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setGradient(gradient);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public int getMax() {
        return seekBar.getMax();
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setGradient(int[] gradient) {
        this.gradient = gradient;

        // Positions are null, so the colours are evenly spaced: seven colours put stops at 0, 1/6,
        // 2/6 … 1 of the width. CLAMP repeats the end colours past either edge.
        LinearGradient linearGradient = new LinearGradient(0, 0, seekBar.getMeasuredWidth(), 0, gradient, null, Shader.TileMode.CLAMP);

        // Corner radius is half the thumb's width, so the track's ends are rounded like the thumb.
        // Without a thumb the corners are square.
        Drawable thumb = seekBar.getThumb();
        // A thumb with no intrinsic size reports -1, and -1 / 2 is 0 in integer division, so it
        // also gives square corners; a 40 px thumb gives radius 20.
        int radius = thumb != null ? thumb.getIntrinsicWidth() / 2 : 0;

        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
        drawable.getPaint().setShader(linearGradient);

        seekBar.setBackground(drawable);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_color_seekbar, this);
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerSeekBar);
        // Attributes are read by index within the styleable, so reordering its entries changes
        // which value lands where.
        String titleText = typedArray.getString(3);
        int textColor = typedArray.getColor(4, 0xff000000);
        Drawable thumb = typedArray.getDrawable(5);
        int max = typedArray.getInt(0, 100);
        boolean splitTrack = typedArray.getBoolean(2, false);

        title.setText(titleText);
        title.setTextColor(textColor);
        seekBar.setThumb(thumb);
        seekBar.setMax(max);
        // setSplitTrack exists only from Lollipop; older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.setSplitTrack(splitTrack);
        }

        typedArray.recycle();
    }
}
