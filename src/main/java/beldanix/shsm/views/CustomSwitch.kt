/*
 * Draws a Switch that always paints both the off and on text labels on the track, then draws the
 * thumb over them with the current state's label centered on it. It does not call super.onDraw.
 * Instead, each frame it reads the parent's drawing state by field name: bounds, padding rect,
 * drawables, text layouts, paint and thumb position. offTextColor colors the two track labels, and
 * the thumb label uses the switch's text color list for the current drawable state. Above API 20
 * the thumb's existing bounds place its label, while older versions compute the thumb bounds here.
 */
package beldanix.shsm.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.Switch
import beldanix.shsm.R
import beldanix.shsm.util.reflectionGetSuperField

@Suppress("unused")
class CustomSwitch(
    context: Context, val attrs: AttributeSet? = null
) : Switch(context, attrs) {
    /**
     * Reused scratch rectangle for each track label's horizontal slot, so onDraw allocates no Rect
     * per frame.
     */
    val bounds = Rect()
    /**
     * Color for the two labels painted on the track, read once at construction.
     */
    val offTextColor: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitch)
        // Reads index 0 of the CustomSwitch styleable. When the attribute is absent, the track
        // labels are drawn transparent and so are invisible.
        offTextColor = array.getColor(0, Color.TRANSPARENT)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Each value is fetched by field name and cast. The !! makes onDraw throw if any comes
        // back null, except mSplitTrack, which falls back to false.
        val mTempRect = reflectionGetSuperField(this, "mTempRect")!! as Rect
        val mSwitchTop = reflectionGetSuperField(this, "mSwitchTop")!! as Int
        val mSwitchLeft = reflectionGetSuperField(this, "mSwitchLeft")!! as Int
        val mSwitchRight = reflectionGetSuperField(this, "mSwitchRight")!! as Int
        val mSwitchBottom = reflectionGetSuperField(this, "mSwitchBottom")!! as Int
        val mTrackDrawable = reflectionGetSuperField(this, "mTrackDrawable")!! as Drawable
        val mThumbDrawable = reflectionGetSuperField(this, "mThumbDrawable")!! as Drawable
        val mSplitTrack = reflectionGetSuperField(this, "mSplitTrack") as Boolean? ?: false
        val mOnLayout = reflectionGetSuperField(this, "mOnLayout")!! as Layout
        val mOffLayout = reflectionGetSuperField(this, "mOffLayout")!! as Layout
        val mTextColors = reflectionGetSuperField(this, "mTextColors")!! as ColorStateList
        val mTextPaint = reflectionGetSuperField(this, "mTextPaint")!! as TextPaint
        val mThumbPosition = reflectionGetSuperField(this, "mThumbPosition")!! as Float
        val mThumbWidth = reflectionGetSuperField(this, "mThumbWidth")!! as Int

        // API 21 and up place labels from the thumb drawable's intrinsic width and current bounds.
        // Older versions set the track and thumb bounds by hand in the else branch.
        if (Build.VERSION.SDK_INT > 20) {
            mTrackDrawable?.getPadding(mTempRect) ?: mTempRect.setEmpty()

            val switchInnerTop = mSwitchTop + mTempRect.top
            val switchInnerBottom = mSwitchBottom - mTempRect.bottom

            // With a split track, the thumb's bounds are clipped out, so the track is not painted
            // under the thumb.
            if (mSplitTrack) {
                val buttonDrawable = thumbDrawable
                buttonDrawable.copyBounds(mTempRect)
                mTempRect.left += 0
                mTempRect.right += 0
                val count = canvas.save()
                canvas.clipRect(mTempRect, Region.Op.DIFFERENCE)
                mTrackDrawable?.draw(canvas)
                canvas.restoreToCount(count)
            } else {
                mTrackDrawable?.draw(canvas)
            }

            var count = canvas.save()

            val drawableState = drawableState

            mTextPaint.color = offTextColor
            mTextPaint.drawableState = drawableState

            // The off slot runs from the padded left edge to one thumb width in. For example,
            // mSwitchLeft 0, padding 4 and thumb 40 give 4..40 with center 22, so a 20-wide label
            // is translated by 12.
            bounds.set(
                (mSwitchLeft + mTempRect.left),
                mSwitchTop,
                mSwitchLeft + thumbDrawable.intrinsicWidth,
                mSwitchBottom
            )

            val centerX: Int = (bounds.left + bounds.right) / 2
            val offset = centerX - mOffLayout!!.width / 2
            val centerY: Int = (switchInnerTop + switchInnerBottom) / 2
            canvas.translate(
                offset.toFloat(),
                (centerY - mOnLayout.height / 2).toFloat()
            )
            mOffLayout!!.draw(canvas)
            canvas.restoreToCount(count)

            // ON
            count = canvas.save()

            // The on slot mirrors this from the right edge, so the two track labels sit at
            // opposite ends.
            bounds.set(
                (mSwitchRight - thumbDrawable.intrinsicWidth - mTempRect.right),
                mSwitchTop,
                mSwitchRight,
                mSwitchBottom
            )

            val offset2 = (bounds.left + bounds.right) / 2 - mOnLayout.width / 2
            canvas.translate(
                offset2.toFloat(),
                (centerY - mOnLayout.height / 2).toFloat()
            )
            mOnLayout.draw(canvas)
            canvas.restoreToCount(count)

            // The thumb is drawn after both track labels so it covers whichever one lies beneath
            // it, and its own label then goes on top.
            count = canvas.save()
            mThumbDrawable?.draw(canvas)
            var layout = if (isChecked) mOnLayout else mOffLayout
            if (layout != null) {
                val drawableState = getDrawableState()
                if (mTextColors != null) {
                    // The thumb label takes the switch's text color for the current drawable
                    // state, not offTextColor.
                    mTextPaint.setColor(mTextColors.getColorForState(drawableState, 0))
                }
                mTextPaint.drawableState = drawableState

                // Horizontal center of the thumb's current bounds, or half the view width when
                // there is no thumb drawable.
                var w = (mThumbDrawable?.let {
                    it.bounds.left + it.bounds.right
                } ?: width) / 2

                canvas.translate(
                    (w - layout.width / 2).toFloat(),
                    (centerY - layout.height / 2).toFloat()
                )
                layout.draw(canvas)
            }

            canvas.restoreToCount(count)

        } else {
            // The older path sets the track bounds itself before drawing.
            mTrackDrawable!!.setBounds(mSwitchLeft, mSwitchTop, mSwitchRight, mSwitchBottom)
            mTrackDrawable.draw(canvas)

            canvas.save()

            mTrackDrawable.getPadding(mTempRect)
            val switchInnerLeft = mSwitchLeft + mTempRect.left
            val switchInnerTop = mSwitchTop + mTempRect.top
            val switchInnerRight = mSwitchRight - mTempRect.right
            val switchInnerBottom = mSwitchBottom - mTempRect.bottom
            // Clips to the track's padded horizontal range so labels do not spill past its
            // padding. This clip stays in force until the restore after the ON label.
            canvas.clipRect(
                switchInnerLeft, mSwitchTop, switchInnerRight,
                mSwitchBottom
            )

            // OFF
            mTextPaint.color = offTextColor
            canvas.save()
            // The off label is centered half a thumb width in from the track's left edge.
            var dx = mSwitchLeft + mThumbWidth / 2 - mOffLayout!!.width / 2
            canvas.translate(
                dx.toFloat(),
                ((switchInnerTop + switchInnerBottom) / 2 - mOnLayout.height / 2).toFloat()
            )
            mOffLayout!!.draw(canvas)
            canvas.restore()


            // ON
            dx = mSwitchRight - mThumbWidth / 2 - mOnLayout.width / 2
            canvas.translate(
                dx.toFloat(),
                ((switchInnerTop + switchInnerBottom) / 2 - mOnLayout.height / 2).toFloat()
            )
            mOnLayout.draw(canvas)
            canvas.restore()


            mThumbDrawable!!.getPadding(mTempRect)
            // Rounds the thumb position to whole pixels. For example, mThumbPosition 12.6, inner
            // left 10, thumb padding 2 on each side and width 30 give thumbPos 13 and bounds
            // 21..55.
            val thumbPos = (mThumbPosition + 0.5f).toInt()
            val thumbLeft = switchInnerLeft - mTempRect.left + thumbPos
            val thumbRight = switchInnerLeft + thumbPos + mThumbWidth + mTempRect.right

            mThumbDrawable.setBounds(thumbLeft, mSwitchTop, thumbRight, mSwitchBottom)
            mThumbDrawable.draw(canvas)

            mTextPaint.color =
                mTextColors.getColorForState(getDrawableState(), mTextColors.defaultColor)
            mTextPaint.drawableState = drawableState


            // The label for the current checked state is centered on the thumb bounds just
            // computed.
            val layout = if (isChecked) mOnLayout else mOffLayout
            canvas.save()
            canvas.translate(
                ((thumbLeft + thumbRight) / 2 - layout.width / 2).toFloat(),
                ((switchInnerTop + switchInnerBottom) / 2 - layout.height / 2).toFloat()
            )
            layout.draw(canvas)
            canvas.restore()
        }
    }
}
