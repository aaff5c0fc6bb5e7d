// Stand-in for QMUI's QMUIRadiusImageView (com.qmuiteam.qmui.widget): the app only finds and casts it, so a
// plain ImageView usable in XML.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class QMUIRadiusImageView extends ImageView {
    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
