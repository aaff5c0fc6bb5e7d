// Stand-in for QMUI's QMUITopBar (com.qmuiteam.qmui.widget): a title bar with a centred title, left views
// and right text buttons. Only the members the app calls.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUITopBar extends RelativeLayout {
    private final TextView titleView;
    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final Paint dividerPaint = new Paint();
    private boolean dividerEnabled = true;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        setMinimumHeight(48 * dp);
        if (getBackground() == null) {
            setBackgroundColor(0xFF2B7DE9);
        }
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftLayout, lp);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightLayout, lp);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
        dividerPaint.setColor(0x33000000);
    }

    public TextView setTitle(String title) {
        titleView.setText(title);
        return titleView;
    }

    public void addLeftView(View view, int id) {
        view.setId(id);
        leftLayout.addView(view);
    }

    public ImageButton addLeftImageButton(int drawableRes, int id) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(drawableRes);
        button.setBackgroundColor(Color.TRANSPARENT);
        addLeftView(button, id);
        return button;
    }

    /** A "<" back button; it does nothing until the caller sets its click listener. */
    public TextView addLeftBackImageButton() {
        // Unlike QMUI, whose back button is an image button showing the theme's back icon, this
        // stub adds a TextView reading "<" to the left row.
        TextView back = new TextView(getContext());
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        back.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        back.setPadding(pad, pad / 2, pad, pad / 2);
        back.setClickable(true);
        leftLayout.addView(back);
        return back;
    }

    public Button addRightTextButton(String text, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setAllCaps(false);
        rightLayout.addView(button);
        return button;
    }

    public void setBackgroundDividerEnabled(boolean enabled) {
        dividerEnabled = enabled;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerEnabled) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }
}
