/*
 * Binds ZL_XuzuActivity's annotated view fields from a source view and wires the pay button's
 * click to onViewClicked; unbind reverses all of it. The constructor looks up each required view
 * by id and casts it to the field's type, throwing with the quoted field description when a view
 * is absent or of the wrong type. The button view is kept in view2131690289 so that unbind can
 * remove its listener.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

public class ZL_XuzuActivity_ViewBinding<T extends ZL_XuzuActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  private View view2131690289;

  @UiThread
  public ZL_XuzuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.tvRenewalTitle = Utils.findRequiredViewAsType(source, R.id.tv_renewal_title, "field 'tvRenewalTitle'", TextView.class);
    target.tvRenewalOrdercode = Utils.findRequiredViewAsType(source, R.id.tv_renewal_ordercode, "field 'tvRenewalOrdercode'", TextView.class);
    target.tvRenewalOrderstatus = Utils.findRequiredViewAsType(source, R.id.tv_renewal_orderstatus, "field 'tvRenewalOrderstatus'", TextView.class);
    target.tvRenewalOrderdate = Utils.findRequiredViewAsType(source, R.id.tv_renewal_orderdate, "field 'tvRenewalOrderdate'", TextView.class);
    target.tvRenewalDays = Utils.findRequiredViewAsType(source, R.id.tv_renewal_days, "field 'tvRenewalDays'", TextView.class);
    target.tvRenewalPrice = Utils.findRequiredViewAsType(source, R.id.tv_renewal_price, "field 'tvRenewalPrice'", TextView.class);
    target.tvRenewalTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_renewal_totalprice, "field 'tvRenewalTotalprice'", TextView.class);
    // Looked up once as a plain View so the same reference is both cast into btnZhifu and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_zhifu, "field 'btnZhifu' and method 'onViewClicked'");
    target.btnZhifu = Utils.castView(view, R.id.btn_zhifu, "field 'btnZhifu'", Button.class);
    view2131690289 = view;
    // The debouncing listener drops clicks that arrive again before it re-enables itself on the
    // main thread, so a quick double tap opens the payment page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tvRenewalTitle = null;
    target.tvRenewalOrdercode = null;
    target.tvRenewalOrderstatus = null;
    target.tvRenewalOrderdate = null;
    target.tvRenewalDays = null;
    target.tvRenewalPrice = null;
    target.tvRenewalTotalprice = null;
    target.btnZhifu = null;

    // The listener refers to the activity through target, so it is removed from the button before
    // the reference is dropped.
    view2131690289.setOnClickListener(null);
    view2131690289 = null;

    this.target = null;
  }
}
