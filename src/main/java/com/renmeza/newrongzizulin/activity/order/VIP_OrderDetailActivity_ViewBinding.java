/*
 * Wires VIP_OrderDetailActivity's annotated fields to the views found under a source view, and
 * routes clicks on three views to its onViewClicked. The constructor looks up every required id,
 * so a missing view or a wrong type fails during construction. The three clickable views are also
 * kept in private fields so that unbind can remove their listeners. unbind then nulls every field
 * it set and drops the target. The expected order is to construct once and call unbind at most
 * once.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

/**
 * The type parameter lets the same binding fill fields on VIP_OrderDetailActivity or any subclass
 * of it.
 */
public class VIP_OrderDetailActivity_ViewBinding<T extends VIP_OrderDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value later marks the bindings as cleared.
     */
    protected T target;

    /**
     * These three fields keep the repayment button, the renew button and the contract view, so
     * unbind can detach the listeners set on them.
     */
    private View view2131690246;
    private View view2131690245;
    private View view2131690243;

    @UiThread
    public VIP_OrderDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The quoted description is used only in the error raised when the id is missing or the
        // view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
        target.tvMyorderMoney = Utils.findRequiredViewAsType(source, R.id.tv_myorder_money, "field 'tvMyorderMoney'", TextView.class);
        target.tvMyorderStatus = Utils.findRequiredViewAsType(source, R.id.tv_myorder_status, "field 'tvMyorderStatus'", TextView.class);
        target.llMyorder = Utils.findRequiredViewAsType(source, R.id.ll_myorder, "field 'llMyorder'", LinearLayout.class);
        target.rlMyorder = Utils.findRequiredViewAsType(source, R.id.rl_myorder, "field 'rlMyorder'", RelativeLayout.class);
        target.tvMyorderOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_myorder_orderNumber, "field 'tvMyorderOrderNumber'", TextView.class);
        target.tvMyorderLoanUse = Utils.findRequiredViewAsType(source, R.id.tv_myorder_loanUse, "field 'tvMyorderLoanUse'", TextView.class);
        target.tvMyorderLoanTime = Utils.findRequiredViewAsType(source, R.id.tv_myorder_loanTime, "field 'tvMyorderLoanTime'", TextView.class);
        target.tvMyorderRepaymentTime = Utils.findRequiredViewAsType(source, R.id.tv_myorder_repaymentTime, "field 'tvMyorderRepaymentTime'", TextView.class);
        target.tvMyorderBreachMoney = Utils.findRequiredViewAsType(source, R.id.tv_myorder_breachMoney, "field 'tvMyorderBreachMoney'", TextView.class);
        target.tvMyorderName = Utils.findRequiredViewAsType(source, R.id.tv_myorder_name, "field 'tvMyorderName'", TextView.class);
        target.tvMyorderQiShu = Utils.findRequiredViewAsType(source, R.id.tv_myorder_qishu, "field 'tvMyorderQiShu'", TextView.class);
        // The lookup and the cast are separate steps because this view receives both a field and a
        // click listener, and the description names both.
        View view = Utils.findRequiredView(source, R.id.btn_myorder_repayment, "field 'btnMyorderRepayment' and method 'onViewClicked'");
        target.btnMyorderRepayment = Utils.castView(view, R.id.btn_myorder_repayment, "field 'btnMyorderRepayment'", Button.class);
        view2131690246 = view;
        // The debouncing listener filters rapid repeated taps and passes the clicked view to
        // onViewClicked, whose id switch picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_myorder_xuzu, "field 'btnMyorderXuZu' and method 'onViewClicked'");
        target.btnMyorderXuZu = Utils.castView(view, R.id.btn_myorder_xuzu, "field 'btnMyorderXuZu'", Button.class);
        view2131690245 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOrderfragmnetShijian = Utils.findRequiredViewAsType(source, R.id.tv_orderfragmnet_shijian, "field 'tvOrderfragmnetShijian'", TextView.class);
        target.tvOrderfragmnetName = Utils.findRequiredViewAsType(source, R.id.tv_orderfragmnet_name, "field 'tvOrderfragmnetName'", TextView.class);
        target.tvOrderfragmnetQishu = Utils.findRequiredViewAsType(source, R.id.tv_orderfragmnet_qishu, "field 'tvOrderfragmnetQishu'", TextView.class);
        target.tvOrderfragmnetHuankuanri = Utils.findRequiredViewAsType(source, R.id.tv_orderfragmnet_huankuanri, "field 'tvOrderfragmnetHuankuanri'", TextView.class);
        target.tvOrderfragmnetdinghaohao = Utils.findRequiredViewAsType(source, R.id.tv_orderfragmnet_dinghaohao, "field 'tvOrderfragmnetdinghaohao'", TextView.class);
        // The contract view gets no field, only the click binding that leads to the permission
        // request in onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_myorder_dianzihetong, "method 'onViewClicked'");
        view2131690243 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields stops the activity from holding on to views of a layout that has been
        // torn down.
        target.toolbar = null;
        target.tvMyorderMoney = null;
        target.tvMyorderStatus = null;
        target.llMyorder = null;
        target.rlMyorder = null;
        target.tvMyorderOrderNumber = null;
        target.tvMyorderLoanUse = null;
        target.tvMyorderLoanTime = null;
        target.tvMyorderRepaymentTime = null;
        target.tvMyorderBreachMoney = null;
        target.tvMyorderName = null;
        target.tvMyorderQiShu = null;
        target.btnMyorderRepayment = null;
        target.btnMyorderXuZu = null;
        target.tvOrderfragmnetShijian = null;
        target.tvOrderfragmnetName = null;
        target.tvOrderfragmnetQishu = null;
        target.tvOrderfragmnetHuankuanri = null;
        target.tvOrderfragmnetdinghaohao = null;

        // The listeners capture target, so removing them drops the views' reference to the
        // activity.
        view2131690246.setOnClickListener(null);
        view2131690246 = null;
        view2131690245.setOnClickListener(null);
        view2131690245 = null;
        view2131690243.setOnClickListener(null);
        view2131690243 = null;

        // Cleared last, so the null check at the top only passes on the first call.
        this.target = null;
    }
}
