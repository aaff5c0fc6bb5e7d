/*
 * Tests the three order lists of MainActivity's order tab and the order detail, VIP detail and
 * renewal screens against the local server. Each list is the RecyclerView inside the attached
 * fragment of the given class. The tests wait on adapter counts and on the load-more footer
 * hiding, and they use fixed pauses where a list asks for a page more than once. Orders are added,
 * and payments confirmed, through GETs made with the logged-in user's current access token. The
 * URLs the screens start are checked against HOST plus that token.
 */
package com.renmeza.newrongzizulin.order;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.order.VIP_OrderDetailActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_OrderDetailActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_XuzuActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.fragment.AllFragment;
import com.renmeza.newrongzizulin.fragment.PaymentedFagment;
import com.renmeza.newrongzizulin.fragment.PaymentingFragment;
import com.renmeza.newrongzizulin.model.appconfig;
import com.renmeza.newrongzizulin.rongzizulin.LookReportActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Jobs 4, 5 and 6: the order lists of the 订单 tab and the order detail screens. */
public class OrdersTest extends OrderTestBase {
    /**
     * The prefix of every URL the screens start. It is stripped again when a pay URL is replayed
     * through get.
     */
    private static final String HOST = "http://127.0.0.1:8080/";

    /**
     * The order must match the pager positions 0, 1 and 2, since the tab loop switches pages by
     * index into this list.
     */
    private static final List<Class<? extends Fragment>> TABS = Arrays.asList(AllFragment.class, PaymentingFragment.class, PaymentedFagment.class);

    /**
     * Takes the first attached fragment of that class. A fragment whose view is not yet created
     * causes a NullPointerException, and an absent fragment fails with the AssertionError.
     */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView().findViewById(R.id.recycleView);
        throw new AssertionError(cls + " not shown");
    }

    private static int count(RecyclerView rv) {
        // Returns -1 while no adapter is set, so "not loaded yet" differs from an empty list.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static MainActivity orderTab() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.main_tab_order);
        return main;
    }

    private static void pause(long ms) {
        // Returns once ms milliseconds of wall time have passed, through waitFor.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String token() {
        return GlobalConfig.getUser().getAccess_token();
    }

    private static void addOrders(int n) {
        for (int i = 0; i < n; i++)
            get("api/v1/add_zl_order?type=offline&facility_name=P&recycle_money=1000&divide=7&nonce=" + System.nanoTime() + "&access_token=" + token());
    }

    private static String startedUrl(Activity a) {
        // Fails unless the next started activity is BaseWebActivity, and returns its "url" extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void orderTabListsByStatusAndRowOpensDetail() {
        login(VERIFIED);
        MainActivity main = orderTab();
        RecyclerView all = list(main, AllFragment.class);
        // With the seed data, all five orders, two in PaymentingFragment and two in
        // PaymentedFagment.
        waitFor(() -> count(all) == 5 && count(list(main, PaymentingFragment.class)) == 2 && count(list(main, PaymentedFagment.class)) == 2);
        // The adapter count can be right before row 0 is laid out, so the test waits for the view
        // holder.
        waitFor(() -> all.findViewHolderForAdapterPosition(0) != null);
        View row = all.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(row).contains("审核中")); // newest first
        click(row.findViewById(R.id.rl_orderfragment));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ZL_OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes the order id, the status label and its colour. The newest seeded order
        // has price 1200, 7 days and status 0.
        assertEquals(orderId(VERIFIED, 1200, 7, 0) + "|审核中|#FF8800",
                detail.getStringExtra("ids") + "|" + detail.getStringExtra("text1") + "|" + detail.getStringExtra("text2"));
    }

    @Test
    public void loadMoreStopsAfterShortPageUntilRefresh() {
        login(VERIFIED);
        addOrders(6); // 11 in all
        MainActivity main = orderTab();
        RecyclerView all = list(main, AllFragment.class);
        // The first page holds 10 of the 11 orders.
        waitFor(() -> count(all) == 10);
        pause(1000); // the tab asks for page 1 twice (visible hint and resume): let both answers land
        // Scrolling to the bottom fires load more, which brings the last order as a short page of
        // one.
        all.scrollBy(0, 100000);
        waitFor(() -> count(all) == 11);
        // Ten new orders exist on the server, but the short page stopped load more, so the next
        // scroll must ask for nothing.
        addOrders(10);
        all.scrollBy(0, 100000);
        pause(1000); // time for a page that must not be asked for
        assertEquals(11, count(all));
        ((SmartRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).autoRefresh();
        waitFor(() -> count(all) == 10);
        all.scrollBy(0, 100000);
        waitFor(() -> count(all) == 20);
    }

    /** Waits until the list's load-more has answered (the footer, the refresh layout's last child, is hidden again). */
    private static void loaded(RecyclerView rv) {
        ViewGroup layout = (ViewGroup) rv.getParent();
        // The footer is the last child of the RecyclerView's parent layout.
        waitFor(() -> layout.getChildAt(layout.getChildCount() - 1).getVisibility() == View.GONE);
    }

    @Test
    public void refusedPageAndReturnToTabShowEachOrderOnce() {
        login(VERIFIED);
        // These 22 orders carry no type and come back with status 99, as the pay loop below relies
        // on.
        for (int i = 0; i < 22; i++)
            get("api/v1/add_zl_order?facility_name=P&recycle_money=1000&divide=7&nonce=" + System.nanoTime() + "&access_token=" + token());
        // Because of the &&, paid++ runs only for status-99 orders, so exactly the first 11 of
        // them are paid. With two of each seeded, that leaves 13 in each of the two status lists.
        int paid = 0;
        for (Map<String, Object> o : server.orders(VERIFIED))
            if (((Number) o.get("status")).intValue() == 99 && paid++ < 11)
                get("api/v1/pay?id=" + o.get("id") + "&access_token=" + token() + "&confirm=1");
        MainActivity main = orderTab(); // 27 orders in all, 13 being repaid, 13 repaid
        RecyclerView all = list(main, AllFragment.class);
        waitFor(() -> count(all) == 10);
        pause(1000);
        String t = token();
        // Only the page-2 request goes out with the expired token; the real one is restored right
        // after the scroll.
        GlobalConfig.getUser().setAccess_token("expired");
        all.scrollBy(0, 100000); // page 2 is refused
        GlobalConfig.getUser().setAccess_token(t);
        loaded(all);
        // Scrolling up and down again fires a fresh load more. The refused page did not advance
        // the page number, so page 2 is asked for again.
        all.scrollBy(0, -100000);
        all.scrollBy(0, 100000);
        loaded(all);
        assertEquals(20, count(all)); // page 2 came, not page 3

        ViewPager pager = main.findViewById(R.id.main_view_pager);
        for (int k = 0; k < 3; k++) {
            RecyclerView rv = list(main, TABS.get(k));
            // Tabs 1 and 2 first get their page 2 loaded (10 + 3 = 13), so that returning to them
            // has something to reset.
            if (k > 0) {
                pager.setCurrentItem(k, false);
                pause(1000);
                rv.scrollBy(0, 100000);
                loaded(rv);
                assertEquals(13, count(rv));
            }
            // (k + 1) % 3 always leaves for a different tab, so coming back is a real page change.
            pager.setCurrentItem((k + 1) % 3, false);
            pager.setCurrentItem(k, false); // back on the tab, the list starts again at page 1
            pause(1000);
            assertEquals(10, count(rv));
            rv.scrollBy(0, 100000);
            loaded(rv);
            // The reloaded list holds pages 1 and 2 with no duplicates: 20 for the first tab, and
            // all 13 for the others.
            assertEquals(k == 0 ? 20 : 13, count(rv));
        }
    }

    @Test
    public void answersAfterLeavingTheOrderTabAreDropped() {
        login(VERIFIED);
        // The activity is built through a controller so the test can take it through pause, stop
        // and destroy itself.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        click(main, R.id.main_tab_order);
        waitFor(() -> count(list(main, PaymentedFagment.class)) == 2);
        pause(1000);
        for (Class<? extends Fragment> cls : TABS) { // the user pulls each list down
            View layout = (View) list(main, cls).getParent();
            // Down at y 10, a move to y 400, then up is a downward pull, which fires a refresh
            // request on each list.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
                layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
        }
        c.pause().stop().destroy(); // and leaves before the answers arrive
        // There is no assertion. The test fails only if an answer arriving after destroy throws.
        pause(1000);
    }

    @Test
    public void emptyListLeadsHomeAndLoggedOutListAsksToLogIn() {
        // NEW_USER has no orders, so the list shows its empty view with the link to home.
        login(NEW_USER);
        MainActivity main = orderTab();
        RecyclerView all = list(main, AllFragment.class);
        waitFor(() -> all.findViewById(R.id.tv_orderpage_status2_pinggu) != null);
        click(all.findViewById(R.id.tv_orderpage_status2_pinggu));
        // The link hides the order page and shows the main container.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_order_page).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_container).getVisibility());

        // Logged out, the list shows a login view instead of orders, and tapping it starts the
        // login screen.
        GlobalConfig.setLogin(false);
        MainActivity out = orderTab();
        RecyclerView paid = list(out, PaymentedFagment.class);
        waitFor(() -> paid.findViewById(R.id.activity_login) != null);
        click(paid.findViewById(R.id.activity_login));
        assertEquals(VIP_LoginActivity.class.getName(), startedClass(out));
    }

    /**
     * Opens the detail screen with the same extras a row tap passes, after granting storage. It
     * returns once the order code shows the id, that is, once the order has loaded.
     */
    private static ZL_OrderDetailActivity detail(String id, String label, String color) {
        grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Intent i = RouteBase.getInten(app(), "订单详情").putExtra("ids", id).putExtra("text1", label).putExtra("text2", color);
        ZL_OrderDetailActivity d = start(ZL_OrderDetailActivity.class, i);
        waitFor(() -> text(d, R.id.tv_orderdetail_code).equals(id));
        return d;
    }

    @Test
    public void orderDetailShowsOrderPaysQueriesAndCallsService() {
        login(VERIFIED);
        // The seeded order with price 1000, 14 days and status 99.
        String id = orderId(VERIFIED, 1000, 14, 99);
        ZL_OrderDetailActivity d = detail(id, "还款中", "#FF4400");
        assertEquals("还款中|14天|￥1000.0|银行卡 尾号4567", texts(d, R.id.tv_orderdetail_status, R.id.tv_orderdetail_days,
                R.id.tv_orderdetail_price1, R.id.tv_orderdetail_bankcard));
        click(d, R.id.btn_orderdetail_payback1);
        String pay = startedUrl(d);
        // The pay page URL carries the order id and the current token.
        assertEquals(HOST + "api/v1/pay?id=" + id + "&access_token=" + token(), pay);
        click(d, R.id.btn_orderdetail_payback2);
        assertTrue(startedUrl(d).endsWith("&info_order=delay"));
        click(d, R.id.text_hetong);
        Intent contract = shadowOf(d).getNextStartedActivity();
        assertEquals(LookReportActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals(HOST + "files/contract-" + id + ".txt", contract.getStringExtra("path"));

        // A query before payment reports no result.
        click(d, R.id.btn_search);
        waitFor(() -> tip().equals("暂未查询到支付结果"));
        // The payment is confirmed by replaying the pay URL with confirm=1, after which the query
        // reports the order as paid off.
        assertTrue(get(pay.substring(HOST.length()) + "&confirm=1").contains("还款成功")); // paid in the web page
        click(d, R.id.btn_search);
        waitFor(() -> tip().equals("订单已还清"));

        click(d, R.id.tv_orderdetail_kefu);
        // The first tap shows a sheet with the service phone and the chat and call rows.
        assertTrue(tip().contains("客服电话：400-000-0000"));
        pick("在线客服");
        // Either of two chat ids is accepted.
        assertTrue(shadowOf(d).getNextStartedActivity().getData().toString().matches("mqqwpa://im/chat\\?chat_type=wpa&uin=80000(1111|2222)"));
        choose(d, R.id.tv_orderdetail_kefu, "拨打电话");
        assertEquals("tel:400-000-0000", shadowOf(d).getNextStartedActivity().getData().toString());
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // chat row falls back to the install tip.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a device without the chat app
        choose(d, R.id.tv_orderdetail_kefu, "在线客服");
        assertEquals("请先安装QQ", tip());
    }

    @Test
    public void contractTapWhenTheOrderHasNotLoadedOpensNothing() {
        login(VERIFIED);
        grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Order requests fail, so the detail screen never gets its data.
        server.breakPath("v1/order/"); // the order never loads
        ZL_OrderDetailActivity d = start(ZL_OrderDetailActivity.class, RouteBase.getInten(app(), "订单详情")
                .putExtra("ids", orderId(VERIFIED, 1000, 14, 99)).putExtra("text1", "还款中").putExtra("text2", "#FF4400"));
        click(d, R.id.text_hetong);
        // The contract tap starts nothing while the order is unloaded.
        assertNull(startedClass(d));
    }

    @Test
    public void detailButtonsFollowStatusOverdueAndDelaySwitch() throws Exception {
        login(VERIFIED);
        // Status 0 hides both repay buttons, and the contract tap reports it unsigned.
        ZL_OrderDetailActivity review = detail(orderId(VERIFIED, 1200, 7, 0), "审核中", "#FF8800");
        assertEquals(View.GONE, review.findViewById(R.id.btn_orderdetail_payback1).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.btn_orderdetail_payback2).getVisibility());
        click(review, R.id.text_hetong);
        assertEquals("合同未签订", tip());

        ZL_OrderDetailActivity overdue = detail(orderId(VERIFIED, 2000, 7, 99), "还款中", "#FF4400"); // due 3 days ago
        click(overdue, R.id.btn_orderdetail_payback2);
        assertEquals("当前订单已逾期，无法延期！", tip());
        // The delay is refused before any page is started.
        assertNull(shadowOf(overdue).getNextStartedActivity());

        // Turns off the yanqi flag in the app config by reflection. The finally block restores it
        // even if an assertion fails.
        Field yanqi = appconfig.DataBean.class.getDeclaredField("yanqi");
        yanqi.setAccessible(true);
        yanqi.set(GlobalConfig.get_config().getData(), false);
        try {
            ZL_OrderDetailActivity noDelay = detail(orderId(VERIFIED, 1000, 14, 99), "还款中", "#FF4400");
            // Repay stays visible and only the delay button is hidden.
            assertEquals(View.VISIBLE, noDelay.findViewById(R.id.btn_orderdetail_payback1).getVisibility());
            assertEquals(View.GONE, noDelay.findViewById(R.id.btn_orderdetail_payback2).getVisibility());
        } finally {
            yanqi.set(GlobalConfig.get_config().getData(), true);
        }
    }

    @Test
    public void vipDetailAndRenewalOpenPayPages() {
        grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        login(VERIFIED);
        String id = orderId(VERIFIED, 1000, 14, 99);
        // The VIP detail needs only the ids extra and loads the rest itself.
        VIP_OrderDetailActivity vip = start(VIP_OrderDetailActivity.class, new Intent().putExtra("ids", id));
        waitFor(() -> text(vip, R.id.tv_myorder_money).equals("¥ 1000"));
        // The order number is the id with an "HT" prefix.
        assertEquals("HT" + id + "|还款中|现金借款|1期（14天）|0", texts(vip, R.id.tv_myorder_orderNumber, R.id.tv_myorder_status,
                R.id.tv_myorder_name, R.id.tv_myorder_qishu, R.id.tv_myorder_breachMoney));
        click(vip, R.id.btn_myorder_repayment);
        assertEquals(HOST + "api/v1/pay?id=" + id + "&access_token=" + token(), startedUrl(vip));
        click(vip, R.id.btn_myorder_xuzu);
        assertTrue(startedUrl(vip).endsWith("&info_order=delay"));
        click(vip, R.id.tv_myorder_dianzihetong);
        assertEquals(LookReportActivity.class.getName(), startedClass(vip));

        // The renewal screen fills every field straight from these intent extras.
        ZL_XuzuActivity renew = start(ZL_XuzuActivity.class, new Intent().putExtra("title", "现金借款").putExtra("ids", id)
                .putExtra("label", "还款中").putExtra("color", "#FF4400").putExtra("Addtime", "2026-01-01")
                .putExtra("Divide", "14").putExtra("Fee", "80").putExtra("allMonpay", "1000"));
        assertEquals("现金借款|" + id + "|还款中|2026-01-01|14|80|1000", texts(renew, R.id.tv_renewal_title, R.id.tv_renewal_ordercode,
                R.id.tv_renewal_orderstatus, R.id.tv_renewal_orderdate, R.id.tv_renewal_days, R.id.tv_renewal_price, R.id.tv_renewal_totalprice));
        click(renew, R.id.btn_zhifu);
        // Renewal payment opens the v2 delay path for the order.
        assertEquals(HOST + "api/v2/fenqi/delay?id=" + id + "&access_token=" + token(), startedUrl(renew));
    }
}
