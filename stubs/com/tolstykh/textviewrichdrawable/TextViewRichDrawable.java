/*
 * Stand-in for TextViewRichDrawable (com.tolstykh.textviewrichdrawable): a TextView with compound drawables. The
 * layouts set no drawable sizes, so it adds nothing to AppCompatTextView.
 */
package com.tolstykh.textviewrichdrawable;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewRichDrawable extends AppCompatTextView {
    public TextViewRichDrawable(Context context) {
        super(context);
    }

    public TextViewRichDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewRichDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
