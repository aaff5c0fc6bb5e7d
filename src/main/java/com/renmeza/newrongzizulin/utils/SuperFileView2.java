/*
 * Shows a file as text in a scrolling view in three steps: the host sets a listener, show() hands
 * this view to the listener, and the listener calls displayFile with its file. Without a listener
 * show() does nothing. onStopDisplay clears the text so the view can be left or reused.
 */
package com.renmeza.newrongzizulin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for a document renderer's view: shows a .txt file's text, and for any other file its
 * name and size.
 */
public class SuperFileView2 extends FrameLayout {

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 view);
    }

    private final TextView textView;
    /**
     * Set this before show(); replacing it later only affects the next show() call.
     */
    private OnGetFilePathListener listener;

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(textView);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the listener for the file to show.
     */
    public void show() {
        if (listener != null) {
            listener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        // The extension check ignores case, so a name like NOTES.TXT is read as text too.
        if (file.getName().toLowerCase().endsWith(".txt")) {
            try {
                textView.setText(readText(file));
                return;
            } catch (IOException e) {
                // falls through to the name and size
            }
        }
        // Example: a 2048-byte report.pdf shows "report.pdf" and "2048 B" on two lines.
        textView.setText(file.getName() + "\n" + file.length() + " B");
    }

    public void onStopDisplay() {
        textView.setText("");
    }

    /**
     * Loads the whole file into memory and decodes it as UTF-8; the stream is closed even when
     * reading fails.
     */
    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
