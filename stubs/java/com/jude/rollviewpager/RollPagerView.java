// Stand-in for RollViewPager's RollPagerView (com.jude.rollviewpager): the app only passes it to
// LoopPagerAdapter, so a plain layout usable in XML.
package com.jude.rollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RollPagerView extends FrameLayout {
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
