// Stand-in for PullZoomView (com.lzy.widget): the app only finds and casts it, so a plain ScrollView usable in
// XML (one direct child that scrolls; no zoom).
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullZoomView extends ScrollView {
    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
