/*
 * Binds BlankFragment's view fields to views found under source and sends clicks on nine of those
 * views to target.onViewClicked. The constructor looks up each id in turn and keeps each clickable
 * view in a private field. unbind() reverses this: it nulls the fifteen bound fields on the
 * target, removes the nine click listeners and then drops the target. A second unbind() throws.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gongwen.marqueen.SimpleMarqueeView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

public class BlankFragment_ViewBinding<T extends BlankFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings are already gone.
   */
  protected T target;

  /**
   * This field and the eight like it hold only the views that got click listeners, so unbind() can
   * detach them.
   */
  private View view2131690356;

  private View view2131690363;

  private View view2131690365;

  private View view2131690367;

  private View view2131690369;

  private View view2131690364;

  private View view2131690366;

  private View view2131690368;

  private View view2131690357;

  @UiThread
  public BlankFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.text_amout, "field 'textAmout' and method 'onViewClicked'");
    // castView fails if the found view is not a TextView, so layout and field types must match.
    target.textAmout = Utils.castView(view, R.id.text_amout, "field 'textAmout'", TextView.class);
    view2131690356 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive right after one
    // it has just passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The seek bar is only bound; no listener is attached here.
    target.myseek = Utils.findRequiredViewAsType(source, R.id.myseek, "field 'myseek'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.view_time1, "field 'viewTime1' and method 'onViewClicked'");
    target.viewTime1 = Utils.castView(view, R.id.view_time1, "field 'viewTime1'", LinearLayout.class);
    view2131690363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_time2, "field 'viewTime2' and method 'onViewClicked'");
    target.viewTime2 = Utils.castView(view, R.id.view_time2, "field 'viewTime2'", LinearLayout.class);
    view2131690365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_time3, "field 'viewTime3' and method 'onViewClicked'");
    target.viewTime3 = Utils.castView(view, R.id.view_time3, "field 'viewTime3'", LinearLayout.class);
    view2131690367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiekuan_btn, "field 'jiekuanBtn' and method 'onViewClicked'");
    target.jiekuanBtn = Utils.castView(view, R.id.jiekuan_btn, "field 'jiekuanBtn'", Button.class);
    view2131690369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_time1, "field 'buttonTime1' and method 'onViewClicked'");
    target.buttonTime1 = Utils.castView(view, R.id.button_time1, "field 'buttonTime1'", Button.class);
    view2131690364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_time2, "field 'buttonTime2' and method 'onViewClicked'");
    target.buttonTime2 = Utils.castView(view, R.id.button_time2, "field 'buttonTime2'", Button.class);
    view2131690366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_time3, "field 'buttonTime3' and method 'onViewClicked'");
    target.buttonTime3 = Utils.castView(view, R.id.button_time3, "field 'buttonTime3'", Button.class);
    view2131690368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views are bound for reading and writing only and get no click listener.
    target.textJiekuan = Utils.findRequiredViewAsType(source, R.id.text_jiekuan, "field 'textJiekuan'", TextView.class);
    target.textStart = Utils.findRequiredViewAsType(source, R.id.text_start, "field 'textStart'", TextView.class);
    target.textEnd = Utils.findRequiredViewAsType(source, R.id.text_end, "field 'textEnd'", TextView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", QMUITopBar.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", SimpleMarqueeView.class);
    // The last clickable view; like the others it forwards to the shared onViewClicked, which must
    // tell the views apart by id.
    view = Utils.findRequiredView(source, R.id.txt_tishen, "field 'txtTishen' and method 'onViewClicked'");
    target.txtTishen = Utils.castView(view, R.id.txt_tishen, "field 'txtTishen'", TextView.class);
    view2131690357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), which would otherwise run with no target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment release its views once they are no longer used.
    target.textAmout = null;
    target.myseek = null;
    target.viewTime1 = null;
    target.viewTime2 = null;
    target.viewTime3 = null;
    target.jiekuanBtn = null;
    target.buttonTime1 = null;
    target.buttonTime2 = null;
    target.buttonTime3 = null;
    target.textJiekuan = null;
    target.textStart = null;
    target.textEnd = null;
    target.titlebar = null;
    target.marqueeView = null;
    target.txtTishen = null;

    // Clearing each listener drops the anonymous listener, which holds a reference to target.
    view2131690356.setOnClickListener(null);
    view2131690356 = null;
    view2131690363.setOnClickListener(null);
    view2131690363 = null;
    view2131690365.setOnClickListener(null);
    view2131690365 = null;
    view2131690367.setOnClickListener(null);
    view2131690367 = null;
    view2131690369.setOnClickListener(null);
    view2131690369 = null;
    view2131690364.setOnClickListener(null);
    view2131690364 = null;
    view2131690366.setOnClickListener(null);
    view2131690366 = null;
    view2131690368.setOnClickListener(null);
    view2131690368 = null;
    view2131690357.setOnClickListener(null);
    view2131690357 = null;

    // Clearing target last puts the binding into the state that the guard at the top rejects.
    this.target = null;
  }
}
