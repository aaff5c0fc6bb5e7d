/*
 * Follows the borrowing flow from the home page. MainActivity's seek bar and term buttons become
 * the price and select_opction extras for ZL_NewDeviceActivity, which asks for a purpose and the
 * contract tick. It then passes on to ConfirmOrderActivity, where an SMS code submits the order to
 * the test server. Fees come from the product config in GlobalConfig, which all tests share, so
 * the test that edits a rate puts it back in a finally block. Result code 99 flows back from the
 * confirm screen, and the device screen answers it with 66 and finishes.
 */
package com.renmeza.newrongzizulin.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.model.appconfig;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceActivity;
import com.renmeza.newrongzizulin.xindaiyun.BankListActivity;
import com.renmeza.newrongzizulin.xindaiyun.ConfirmOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Job 1: borrowing from the home page through ZL_NewDeviceActivity and ConfirmOrderActivity to v1/cash. */
public class BorrowTest extends OrderTestBase {

    @Test
    public void borrowFromHomeEndsInCashOrder() {
        login(VERIFIED);
        MainActivity main = start(MainActivity.class, null);
        ((SeekBar) main.findViewById(R.id.myseek)).setProgress(10); // 500 + 10 × 100
        click(main, R.id.button_time2);
        click(main, R.id.jiekuan_btn);
        Intent toDevice = shadowOf(main).getNextStartedActivity();
        assertEquals(ZL_NewDeviceActivity.class.getName(), toDevice.getComponent().getClassName());
        assertEquals("1500", toDevice.getStringExtra("price"));
        // button_time2 maps to option 1, the 14-day term shown on the next screen.
        assertEquals(1, toDevice.getIntExtra("select_opction", -1));

        ZL_NewDeviceActivity device = start(ZL_NewDeviceActivity.class, toDevice);
        assertEquals("14天", text(device, R.id.tv_smartdetect_date));
        waitFor(() -> text(device, R.id.tv_smartdetect_price).equals("1.0%/天")); // znj_rate of product 5
        choose(device, R.id.yongtu_view, "教育培训");
        ((CheckBox) device.findViewById(R.id.cb_smartdetect)).setChecked(true);
        click(device, R.id.btn_zunlin);
        // Kept so the confirm screen's result can be delivered back to the device screen at the
        // end.
        Intent toConfirm = shadowOf(device).getNextStartedActivity();

        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, toConfirm);
        assertEquals("￥1500", text(confirm, R.id.text1));
        assertEquals("14天", text(confirm, R.id.text4));
        assertEquals("120元", text(confirm, R.id.text6));  // fee 1500 × 0.08 (rateA of 14 days)
        // 1500 − 120 = 1380, the amount after the fee.
        assertEquals("1380元", text(confirm, R.id.text5)); // net amount
        click(confirm, R.id.tv_getcode);
        // The code is requested first and read from the server only once the sent tip appears.
        waitFor(() -> tip().equals("发送成功"));
        ((EditText) confirm.findViewById(R.id.text_code)).setText(server.lastCode(VERIFIED));
        click(confirm, R.id.btn_zunlin); // one tap submits
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the success dialog is what sets result 99 and finishes the screen.
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(99, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
        assertEquals("提交成功，请在订单中查看", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> orders = server.orders(VERIFIED);
        Map<String, Object> o = orders.get(orders.size() - 1);
        // The stored order keeps the price, the term in days, the purpose and status 99.
        assertEquals("1500|14|教育培训|99", o.get("price") + "|" + o.get("divide") + "|" + o.get("yongtu") + "|" + o.get("status"));

        // Delivers the confirm screen's 99 to the device screen, which answers with 66 and
        // finishes.
        shadowOf(device).receiveResult(toConfirm, 99, null);
        assertEquals(66, shadowOf(device).getResultCode());
        assertTrue(device.isFinishing());
    }

    @Test
    public void purposeThenTickThenCodeAreAskedForAndNoAccountLeadsToBankList() {
        login(NEW_USER); // no bank account
        ZL_NewDeviceActivity device = start(ZL_NewDeviceActivity.class, new Intent().putExtra("price", "1000"));
        ((CheckBox) device.findViewById(R.id.cb_smartdetect)).setChecked(true);
        click(device, R.id.btn_zunlin);
        // The purpose is checked before the contract tick: with the tick set and no purpose, the
        // purpose tip shows.
        assertEquals("请选择借款用途！", tip());
        ((CheckBox) device.findViewById(R.id.cb_smartdetect)).setChecked(false);
        choose(device, R.id.yongtu_view, "日常消费");
        click(device, R.id.btn_zunlin);
        assertEquals("请勾选" + device.getString(R.string.app_name) + "合同", tip());

        // Started directly with the extras the confirm screen reads: sel_piice, sel_option and
        // yongtu.
        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, new Intent().putExtra("sel_piice", 1000).putExtra("sel_option", 7).putExtra("yongtu", "日常消费"));
        click(confirm, R.id.btn_zunlin);
        assertEquals("请先获取验证码!", tip());
        click(confirm, R.id.tv_getcode);
        waitFor(() -> tip().equals("发送成功"));
        click(confirm, R.id.btn_zunlin);
        assertEquals("请先填写验证码!", tip());
        ((EditText) confirm.findViewById(R.id.text_code)).setText(server.lastCode(NEW_USER));
        click(confirm, R.id.btn_zunlin);
        // NEW_USER has no bank account, so the submission opens BankListActivity and no order is
        // stored.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null); // answer code 100
        assertEquals(BankListActivity.class.getName(), startedClass(confirm));
        ((EditText) confirm.findViewById(R.id.text_code)).setText("");
        click(confirm, R.id.btn_zunlin); // later taps keep the code check
        assertEquals("请先填写验证码!", tip());
        assertTrue(server.orders(NEW_USER).isEmpty());
    }

    @Test
    public void feeFallsBackToDaysTimesDayRateWithoutTermRate() {
        login(VERIFIED);
        appconfig.DataBean.productBean p4 = null;
        for (appconfig.DataBean.productBean p : GlobalConfig.get_config().getData().getProduct()) if (p.getId() == 4) p4 = p;
        // Blanks the term rate at index 2 (the 28-day option) and keeps the old value, returned by
        // set, for the finally block.
        String rate = p4.getRateA().set(2, "");
        try {
            // Option 2 is the term whose rate was blanked, forcing the fallback of days × day
            // rate.
            ZL_NewDeviceActivity device = start(ZL_NewDeviceActivity.class, new Intent().putExtra("price", "1000").putExtra("select_opction", 2));
            choose(device, R.id.yongtu_view, "日常消费");
            ((CheckBox) device.findViewById(R.id.cb_smartdetect)).setChecked(true);
            click(device, R.id.btn_zunlin);
            ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class, shadowOf(device).getNextStartedActivity());
            assertEquals("196元", text(confirm, R.id.text6)); // 1000 × 28 × 0.007
            assertEquals("804元", text(confirm, R.id.text5));
        } finally {
            // Restores the shared config, so later tests see the original rate.
            p4.getRateA().set(2, rate);
        }
    }
}
