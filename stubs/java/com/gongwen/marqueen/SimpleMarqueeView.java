// Stand-in for the marquee library's SimpleMarqueeView (com.gongwen.marqueen): a ViewFlipper usable in XML that
// shows one line of text per item and flips through them when there is more than one.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class SimpleMarqueeView<E> extends ViewFlipper {
    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /** Shows the items (String.valueOf of each) as lines of text. */
    public void setData(List<E> items) {
        stopFlipping();
        removeAllViews();
        for (E item : items) {
            TextView line = new TextView(getContext());
            line.setText(String.valueOf(item));
            line.setSingleLine(true);
            line.setGravity(Gravity.CENTER_VERTICAL);
            addView(line);
        }
        if (items.size() > 1) {
            startFlipping();
        }
    }
}
