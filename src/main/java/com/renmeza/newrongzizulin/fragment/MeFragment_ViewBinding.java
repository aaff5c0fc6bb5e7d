/*
 * Connects a MeFragment's views to its fields and to its single click handler, and later undoes
 * that connection. The constructor finds each view by id inside source and casts it to the field's
 * type. For five of the views it also attaches a DebouncingOnClickListener that passes the clicked
 * view to target.onViewClicked. Those five views are kept in fields here because unbind needs them
 * to detach the listeners. unbind must follow construction and run only once: it nulls the
 * target's fields and the kept views, then drops target, so a second call throws.
 */
package com.renmeza.newrongzizulin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzy.widget.PullZoomView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.utils.MyListView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a repeated call.
   */
  protected T target;

  /**
   * Held only so unbind can clear the listener set on this view; the four fields below serve the
   * same purpose.
   */
  private View view2131689646;

  private View view2131690375;

  private View view2131690374;

  private View view2131690377;

  private View view2131690379;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id; the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.icon, "field 'touxiang' and method 'onViewClicked'");
    target.touxiang = Utils.castView(view, R.id.icon, "field 'touxiang'", QMUIRadiusImageView.class);
    view2131689646 = view;
    // All five listeners call the same onViewClicked, which must tell the views apart by its
    // argument; the debouncing base ignores a click that arrives before the previous one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_text, "field 'userText' and method 'onViewClicked'");
    target.userText = Utils.castView(view, R.id.user_text, "field 'userText'", TextView.class);
    view2131690375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_status, "field 'userStatus' and method 'onViewClicked'");
    target.userStatus = Utils.castView(view, R.id.user_status, "field 'userStatus'", TextView.class);
    view2131690374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views get no listener, so only the target's fields need clearing for them in
    // unbind.
    target.pzv = Utils.findRequiredViewAsType(source, R.id.pzv, "field 'pzv'", PullZoomView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.tv_page_mine_bakncard, "field 'bankName'", TextView.class);
    target.tvCupon = Utils.findRequiredViewAsType(source, R.id.tv_page_mine_cupon, "field 'tvCupon'", TextView.class);
    target.tvPageMineTotal = Utils.findRequiredViewAsType(source, R.id.tv_page_mine_total, "field 'tvPageMineTotal'", TextView.class);
    target.meList = Utils.findRequiredViewAsType(source, R.id.me_list, "field 'meList'", MyListView.class);
    // Click-only binding: the view fills no target field and is kept only in the local field.
    view = Utils.findRequiredView(source, R.id.ll_page_mine_cupon, "method 'onViewClicked'");
    view2131690377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_page_mine_bakncard, "method 'onViewClicked'");
    view2131690379 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.touxiang = null;
    target.userText = null;
    target.userStatus = null;
    target.pzv = null;
    target.bankName = null;
    target.tvCupon = null;
    target.tvPageMineTotal = null;
    target.meList = null;

    // Each listener is removed before its view reference is dropped, so the views stop passing
    // clicks to the target.
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131690375.setOnClickListener(null);
    view2131690375 = null;
    view2131690374.setOnClickListener(null);
    view2131690374 = null;
    view2131690377.setOnClickListener(null);
    view2131690377 = null;
    view2131690379.setOnClickListener(null);
    view2131690379 = null;

    this.target = null;
  }
}
