/*
 * Exercises MainActivity's bottom tabs, the home page's amount seek bar, term buttons and links,
 * the me page in and out of login, and logout from SettingActivity. main() builds MainActivity
 * through a kept ActivityController before anyone logs in. The tests then call login(...) and move
 * the controller through pause/resume (or stop/restart), so the screen is shown again with the new
 * state. Each started screen is checked by popping the next started Intent from the activity's
 * shadow, so every click that opens a screen is followed by one such read.
 */
package com.renmeza.newrongzizulin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.message.VIP_MessageCoreActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.activity.setting.SettingActivity;
import com.renmeza.newrongzizulin.adapter.myPagerAdapter;
import com.renmeza.newrongzizulin.fragment.AllFragment;
import com.renmeza.newrongzizulin.fragment.MeFragment;
import com.renmeza.newrongzizulin.fragment.PaymentedFagment;
import com.renmeza.newrongzizulin.fragment.PaymentingFragment;
import com.renmeza.newrongzizulin.rongzizulin.CheckActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceActivity;
import com.renmeza.newrongzizulin.xindaiyun.BankListActivity;
import com.renmeza.newrongzizulin.xindaiyun.BlankFragment;
import com.renmeza.newrongzizulin.xindaiyun.TieActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** MainActivity's tabs, the home (borrow) tab, the me tab and logout from 更多设置. */
@Config(qualifiers = "w360dp-h800dp")
public class MainScreensTest extends AppTestBase {
    /**
     * Set by main() and reused by the tests to drive MainActivity's lifecycle after the login
     * state changes.
     */
    private ActivityController<MainActivity> controller;

    /** MainActivity as the launch opens it: before anyone logs in (the order lists load then). */
    private MainActivity main() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Runs the work posted during setup, so views filled by posted tasks are there before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String started(android.app.Activity a) {
        // Pops the next started Intent; when no screen was started it is null and this line
        // throws, failing the test.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the row of the me list that shows the name. */
    private static void clickRow(MainActivity main, String name) {
        // Scans only the rows the list currently holds as children, matching the title text
        // exactly.
        ViewGroup list = main.findViewById(R.id.me_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.text_title)).getText().toString())) {
                // Clicks the row's inner rl_lefttextitem view, not the row itself, then idles the
                // main looper so the click's posted work finishes before returning.
                row.findViewById(R.id.rl_lefttextitem).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no current row carries that title.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void tabsShowHomeOrdersAndMeAndTheOrderButtonLeadsHome() {
        MainActivity main = main();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BlankFragment);
        login(NEW_USER);
        // Pause then resume, so MainActivity is shown again after the login made while it was
        // open.
        controller.pause().resume();
        click(main, R.id.main_tab_order);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_order_page).getVisibility());
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        myPagerAdapter adapter = (myPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof AllFragment);
        assertTrue(adapter.getItem(1) instanceof PaymentingFragment);
        assertTrue(adapter.getItem(2) instanceof PaymentedFagment);
        // The three order tab titles must appear next to each other in this order.
        assertTrue(allText(main), allText(main).contains("全部|还款中|已还款"));

        // the new user has no orders: the empty list's button calls back to MainActivity, which shows 首页
        View all = adapter.getItem(0).getView();
        // The order list fills asynchronously, so the empty list's button is looked up only after
        // it exists.
        waitFor(() -> all.findViewById(R.id.tv_orderpage_status2_pinggu) != null);
        all.findViewById(R.id.tv_orderpage_status2_pinggu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_order_page).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BlankFragment);

        click(main, R.id.main_tab_me);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MeFragment);
    }

    @Test
    public void homePicksAmountAndTermAndOpensItsLinks() {
        MainActivity main = main();
        SeekBar seek = main.findViewById(R.id.myseek);
        assertEquals("5000", text(main, R.id.text_amout));
        // Progress 0 gives the minimum, 500; the maximum progress gives 5000, which is also the
        // starting value.
        seek.setProgress(0);
        assertEquals("500", text(main, R.id.text_amout));
        seek.setProgress(seek.getMax());
        assertEquals("5000", text(main, R.id.text_amout));
        click(main, R.id.button_time2);
        assertEquals("借款期限：14天", text(main, R.id.text_jiekuan));

        click(main, R.id.jiekuan_btn);
        // Logged out, the borrow button opens the login screen instead of borrowing.
        assertEquals(VIP_LoginActivity.class.getName(), started(main));
        click(main, R.id.topbar_right_about_button);
        assertEquals(VIP_MessageCoreActivity.class.getName(), started(main));
        login(VERIFIED);
        click(main, R.id.txt_tishen);
        assertEquals(TieActivity.class.getName(), started(main));
    }

    @Test
    public void borrowButtonFollowsTheUsersFlags() {
        MainActivity main = main();
        login(VERIFIED);
        ((SeekBar) main.findViewById(R.id.myseek)).setProgress(3);
        // The progress set just above, 3, gives 500 + 3 × 100 = 800, the price extra checked
        // below; button_time3 is passed on as select_opction 2.
        click(main, R.id.button_time3);
        click(main, R.id.jiekuan_btn);
        Intent device = shadowOf(main).getNextStartedActivity();
        assertEquals(ZL_NewDeviceActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("800", device.getStringExtra("price"));
        assertEquals(2, device.getIntExtra("select_opction", -1));

        // With NEW_USER and no is_check, the borrow button opens ZL_NewCreditActivity; setting
        // is_check on the stored user makes it open CheckActivity instead.
        login(NEW_USER);
        click(main, R.id.jiekuan_btn);
        assertEquals(ZL_NewCreditActivity.class.getName(), started(main));
        GlobalConfig.getUser().setIs_check(true);
        click(main, R.id.jiekuan_btn);
        assertEquals(CheckActivity.class.getName(), started(main));
    }

    @Test
    public void mePageShowsTheUserOrALoginPrompt() {
        MainActivity main = main();
        click(main, R.id.main_tab_me);
        String shown = allText(main);
        // Logged out, the me page shows the login prompt, the not-logged-in state and a zero
        // amount, in this order.
        assertTrue(shown, shown.contains("登录/注册|未登录|0.00"));
        for (String row : new String[]{"投诉&意见", "投诉中心", "还款攻略", "意见反馈", "联系客服", "更多设置", "审核进度", "收款账号"}) {
            assertTrue(row, shown.contains(row));
        }
        click(main, R.id.user_text);
        assertEquals(VIP_LoginActivity.class.getName(), started(main));
        // Logged out, the coupon entry also leads to login; once logged in (below) it opens a web
        // page titled with the coupon name.
        click(main, R.id.ll_page_mine_cupon);
        assertEquals(VIP_LoginActivity.class.getName(), started(main));
        clickRow(main, "更多设置");
        assertEquals(SettingActivity.class.getName(), started(main));

        login(VERIFIED);
        controller.pause().resume();
        // Waits until the bank-card label reads 银行卡 before checking the user's mobile, state and
        // amount.
        waitFor(() -> text(main, R.id.tv_page_mine_bakncard).equals("银行卡"));
        assertTrue(allText(main), allText(main).contains("13800000001|已认证|5000.00"));
        click(main, R.id.ll_page_mine_cupon);
        Intent coupon = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("优惠券", coupon.getStringExtra("title"));
        click(main, R.id.ll_page_mine_bakncard);
        assertEquals(BankListActivity.class.getName(), started(main));
    }

    @Test
    public void logoutFromSettingsBringsBackTheLoginPrompt() {
        // Without a logged-in user, SettingActivity hides the logout button.
        assertEquals(View.GONE, start(SettingActivity.class, null).findViewById(R.id.tuichu_btn).getVisibility());
        MainActivity main = main();
        login(VERIFIED);
        controller.pause().resume();
        click(main, R.id.main_tab_me);
        assertEquals(VERIFIED, text(main, R.id.user_text));
        clickRow(main, "更多设置");
        SettingActivity setting = start(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        // MainActivity is stopped while SettingActivity is in front and restarted afterwards, as
        // it would be when the user returns to it.
        controller.pause().stop();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tuichu_btn).getVisibility());
        click(setting, R.id.tuichu_btn);
        assertTrue(setting.isFinishing());
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After logout the me page shows the login prompt again.
        assertEquals("登录/注册", text(main, R.id.user_text));
    }
}
