/*
 * Lets the user reach customer service by chat or by phone. The constructor only stores the texts;
 * show(callback) builds the whole layout, sets it and shows the dialog. A tap on either button
 * closes the dialog before handing control to the callback. Open it through show(callback), since
 * the content view is set only there.
 */
package com.renmeza.newrongzizulin.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The customer-service dialog: title, working hours and phone number, with the actions 在线客服
 * (online chat) and 拨打电话 (call).
 */
public class HomeDialog2 extends Dialog {

    /**
     * Implemented by the caller: kefu answers the online-chat button and phonecall the call
     * button; neither receives the number, so the caller has to supply it again.
     */
    public interface DialogKeFu {
        void kefu();

        void phonecall();
    }

    private final String workTime;
    private final String tel;
    private final String title;

    /**
     * No view is built here; the texts are kept until show(callback) lays them out.
     */
    public HomeDialog2(Context context, String workTime, String tel, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.workTime = workTime;
        this.tel = tel;
        this.title = title;
    }

    /**
     * Shows the dialog; each action closes it and then calls its callback.
     */
    public void show(final DialogKeFu callback) {
        // Each call builds a fresh layout and replaces the previous content view, so calling it
        // again does not stack a second set of buttons.
        Context context = getContext();
        int pad = SystemUtils.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        TextView timeView = new TextView(context);
        timeView.setText("工作时间：" + workTime);
        // Top padding separates the hours from the title by the same 16dp used for the outer
        // border.
        timeView.setPadding(0, pad, 0, 0);
        root.addView(timeView);

        TextView telView = new TextView(context);
        telView.setText("客服电话：" + tel);
        root.addView(telView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        Button kefu = new Button(context);
        kefu.setText("在线客服");
        // dismiss comes before the callback, so the dialog is already gone when the callback opens
        // another screen.
        kefu.setOnClickListener(v -> {
            dismiss();
            callback.kefu();
        });
        Button call = new Button(context);
        call.setText("拨打电话");
        call.setOnClickListener(v -> {
            dismiss();
            callback.phonecall();
        });
        // Width 0 with weight 1 on both buttons makes them split the row equally, whatever the
        // length of their text.
        buttons.addView(kefu, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(call, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        // This is Dialog.show() with no arguments; the overload above only adds the callback.
        show();
    }
}
