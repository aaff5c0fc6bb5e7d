// Stand-in for QMUI's QMUIBottomSheet (com.qmuiteam.qmui.widget.dialog) with its BottomListSheetBuilder: a
// Dialog at the bottom of the screen listing text items; tapping one calls the listener.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIBottomSheet extends Dialog {
    public QMUIBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class BottomListSheetBuilder {
        private final Context context;
        private final List<String> texts = new ArrayList<>();
        private final List<String> tags = new ArrayList<>();
        private OnSheetItemClickListener listener;

        public BottomListSheetBuilder(Context context) {
            this.context = context;
        }

        public BottomListSheetBuilder addItem(String text, String tag) {
            texts.add(text);
            tags.add(tag);
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            final QMUIBottomSheet sheet = new QMUIBottomSheet(context);
            int pad = Math.round(14 * context.getResources().getDisplayMetrics().density);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < texts.size(); i++) {
                final int position = i;
                TextView item = new TextView(context);
                item.setText(texts.get(i));
                item.setTextColor(Color.BLACK);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setGravity(Gravity.CENTER);
                item.setPadding(pad, pad, pad, pad);
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(sheet, v, position, tags.get(position));
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            sheet.setContentView(scroll);
            // Unlike QMUI, which slides the sheet up from the bottom when shown, this stub only
            // places a plain Dialog window at the bottom at full width, with no animation.
            Window window = sheet.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return sheet;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag);
        }
    }
}
