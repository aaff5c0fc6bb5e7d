/*
 * Binds the activity's layout views to its fields and sends clicks on four of them to its single
 * onViewClicked handler. The constructor looks up each required view inside the given source view
 * and assigns it to the target. unbind reverses this by nulling the target's fields and detaching
 * the four listeners. The constructor must run before unbind, and unbind can run only once,
 * because it clears target and then refuses a second call.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

/**
 * The type parameter lets the same binding serve any subclass of the activity that declares these
 * fields.
 */
public class ZL_NewDeviceXianxiaActivity_ViewBinding<T extends ZL_NewDeviceXianxiaActivity> implements Unbinder {
  /**
   * Kept so that unbind can clear the activity's fields; a null value marks the binding as already
   * unbound.
   */
  protected T target;

  /**
   * Like the three view fields below it, this one is held only so that unbind can remove the click
   * listener it was given.
   */
  private View daysView;

  private View dateView;

  private View cityView;

  private View xianxiaView;

  /**
   * Runs on the UI thread; source is the root view whose descendants are searched by id, and a
   * missing id fails with an exception whose message uses the quoted field description.
   */
  @UiThread
  public ZL_NewDeviceXianxiaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.tvOfflinereaseOrderdetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_offlinerease_orderdetail_title, "field 'tvOfflinereaseOrderdetailTitle'", TextView.class);
    target.tvOfflinereaseOrderdetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_offlinerease_orderdetail_status, "field 'tvOfflinereaseOrderdetailStatus'", TextView.class);
    target.tvOfflinereaseOrderdetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_offlinerease_orderdetail_price, "field 'tvOfflinereaseOrderdetailPrice'", TextView.class);
    // The view is found and cast in two steps because the untyped reference is also kept for the
    // listener; the description names both the field and the method so that a failed lookup points
    // at both.
    View view = Utils.findRequiredView(source, R.id.tv_offlinerease_orderdetail_days, "field 'tvOfflinereaseOrderdetailDays' and method 'onViewClicked'");
    target.tvOfflinereaseOrderdetailDays = Utils.castView(view, R.id.tv_offlinerease_orderdetail_days, "field 'tvOfflinereaseOrderdetailDays'", TextView.class);
    daysView = view;
    // All four listeners call the same onViewClicked with the clicked view, so the activity has to
    // tell them apart by the view's id; the debouncing base drops a click that arrives while a
    // previous one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offlinerease_orderdetail_date, "field 'tvOfflinereaseOrderdetailDate' and method 'onViewClicked'");
    target.tvOfflinereaseOrderdetailDate = Utils.castView(view, R.id.tv_offlinerease_orderdetail_date, "field 'tvOfflinereaseOrderdetailDate'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offlinerease_orderdetail_city, "field 'tvOfflinereaseOrderdetailCity' and method 'onViewClicked'");
    target.tvOfflinereaseOrderdetailCity = Utils.castView(view, R.id.tv_offlinerease_orderdetail_city, "field 'tvOfflinereaseOrderdetailCity'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The location field is an EditText with no click listener, so no reference is kept for unbind
    // to detach.
    target.tvOfflinereaseOrderdetailLocation = Utils.findRequiredViewAsType(source, R.id.tv_offlinerease_orderdetail_location, "field 'tvOfflinereaseOrderdetailLocation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_xianxia, "field 'btnXianxia' and method 'onViewClicked'");
    target.btnXianxia = Utils.castView(view, R.id.btn_xianxia, "field 'btnXianxia'", Button.class);
    xianxiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Any subclass that overrides unbind must call this version so the fields and listeners below
   * are still cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar = null;
    target.tvOfflinereaseOrderdetailTitle = null;
    target.tvOfflinereaseOrderdetailStatus = null;
    target.tvOfflinereaseOrderdetailPrice = null;
    target.tvOfflinereaseOrderdetailDays = null;
    target.tvOfflinereaseOrderdetailDate = null;
    target.tvOfflinereaseOrderdetailCity = null;
    target.tvOfflinereaseOrderdetailLocation = null;
    target.btnXianxia = null;

    // Each listener captures target, so removing it keeps the views from holding the activity
    // after unbinding.
    daysView.setOnClickListener(null);
    daysView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    xianxiaView.setOnClickListener(null);
    xianxiaView = null;

    // Clearing target last is what makes a later unbind call fail at the null check.
    this.target = null;
  }
}
