/*
 * Builds its whole layout in code in the constructor, a fixed-height example picture above a
 * single button, so a caller only needs show() after construction. The button does not close the
 * dialog itself; the listener receives the dialog and has to dismiss it.
 */
package com.renmeza.newrongzizulin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmeza.newrongzizulin.R;

/**
 * Shows example picture 1, 2 or 3 of the sesame credit upload, with a 知道了 button that calls the
 * listener (which BUTTON_POSITIVE).
 */
public class GlobalDialogImg extends Dialog {

    public GlobalDialogImg(Context context, int which, final DialogInterface.OnClickListener listener) {
        super(context);
        // This has to come before setContentView, because Android accepts window features only
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = SystemUtils.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Any which other than 1 or 2, including 0, shows the third picture.
        image.setImageResource(which == 1 ? R.drawable.example_sesame1
                : which == 2 ? R.drawable.example_sesame2 : R.drawable.example_sesame3);
        // The height is fixed at 240dp, and FIT_CENTER scales the picture to fit inside it while
        // keeping its proportions.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                SystemUtils.dp2px(context, 240)));

        Button ok = new Button(context);
        ok.setText("知道了");
        // The listener gets this dialog as its DialogInterface, so it can call dismiss on it.
        ok.setOnClickListener(v -> listener.onClick(GlobalDialogImg.this, DialogInterface.BUTTON_POSITIVE));
        root.addView(ok);

        setContentView(root);
    }
}
