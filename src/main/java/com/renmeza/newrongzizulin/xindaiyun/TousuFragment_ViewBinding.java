/*
 * Connects TousuFragment's annotated fields to the views in its layout by id, checking each view's
 * type. It routes clicks on the feedback area and the submit button to the fragment's onClick.
 * unbind reverses this: it nulls every field, detaches both click listeners, and drops the target,
 * so a second call throws.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmeza.newrongzizulin.R;

public class TousuFragment_ViewBinding<T extends TousuFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131690089;

  private View view2131690094;

  @UiThread
  public TousuFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type.
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvFeedbackNumber = Utils.findRequiredViewAsType(source, R.id.tv_feedback_number, "field 'tvFeedbackNumber'", TextView.class);
    target.tvFeedbackNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_feedback_number1, "field 'tvFeedbackNumber1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onClick'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", RelativeLayout.class);
    view2131690089 = view;
    // The debouncing listener filters rapid repeat clicks before calling onClick, so a double tap
    // on submit does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myGreda = Utils.findRequiredViewAsType(source, R.id.my_greda, "field 'myGreda'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onClick'");
    target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", Button.class);
    view2131690094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after it has cleared the target is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFeedback = null;
    target.etFeedback = null;
    target.tvFeedbackNumber = null;
    target.tvFeedbackNumber1 = null;
    target.llFeedback = null;
    target.myGreda = null;
    target.btnFeedback = null;

    // Removing the listeners stops clicks from reaching a fragment whose view fields are now null.
    view2131690089.setOnClickListener(null);
    view2131690089 = null;
    view2131690094.setOnClickListener(null);
    view2131690094 = null;

    this.target = null;
  }
}
