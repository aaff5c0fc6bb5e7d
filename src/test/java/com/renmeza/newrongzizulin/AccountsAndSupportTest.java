/*
 * Robolectric tests that drive the bank-account, feedback, complaint, help, settings,
 * message-centre and customer-service screens through their views, then check what the screens
 * show and what the base class's `server` object recorded. Each test logs in when it needs a user,
 * starts an activity, acts on views or dialogs, and polls with waitFor until the asynchronous
 * answers have been handled. Activities reached by navigation are opened by popping the intent the
 * shadow recorded and starting it. Results are handed back with receiveResult. The private helpers
 * at the end find views by their label, reach pager fragments, and add images through the same
 * dialog, picker and activity-result path a user takes.
 */
package com.renmeza.newrongzizulin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.message.VIP_MessageCoreActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_ForgetActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.activity.setting.HelperActivity;
import com.renmeza.newrongzizulin.activity.setting.SettingActivity;
import com.renmeza.newrongzizulin.activity.setting.tousuActivity;
import com.renmeza.newrongzizulin.activity.setting.tousuListActivity;
import com.renmeza.newrongzizulin.model.User;
import com.renmeza.newrongzizulin.rongzizulin.FeedBackActivity;
import com.renmeza.newrongzizulin.xindaiyun.BankAddActivity;
import com.renmeza.newrongzizulin.xindaiyun.BankListActivity;
import com.renmeza.newrongzizulin.xindaiyun.BankLookListActivity;
import com.renmeza.newrongzizulin.xindaiyun.NewFeedbackActivity;
import com.renmeza.newrongzizulin.xindaiyun.NewFeedbackListActivity;
import com.renmeza.newrongzizulin.xindaiyun.FeedbackFragment;
import com.renmeza.newrongzizulin.xindaiyun.TousuFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Issue 8: bank accounts, feedback, complaints, help, settings, messages and customer service. */
public class AccountsAndSupportTest extends AppTestBase {

    // ------------------------------------------------------------------ jobs

    @Test
    public void bankListShowsAccountsAndDeleteAndDefaultChangeTheServerList() {
        login(VERIFIED);
        BankListActivity a = start(BankListActivity.class, RouteBase.getInten(app(), "绑定银行卡"));
        RecyclerView rv = a.findViewById(R.id.bank_list);
        // The list loads asynchronously, so this polls until both of the user's accounts are bound
        // as rows; later steps index the server list as 0 and 1 against these two rows.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("默认账号", text(rv.getChildAt(0), R.id.morenview));
        assertEquals(R.drawable.bank_icon1, icon(rv.getChildAt(0)));
        assertEquals(R.drawable.bank_icon3, icon(rv.getChildAt(1)));

        // Tapping archive on the second row makes it the default: the server then marks entry 1
        // with default 1, and the first row's label goes blank, so only one row carries the
        // default label.
        click(rv.getChildAt(1).findViewById(R.id.archive));
        waitFor(() -> "默认账号".equals(text(rv.getChildAt(1), R.id.morenview)));
        assertEquals(1, num(server.bankAccounts(VERIFIED).get(1).get("default")));
        assertEquals("", text(rv.getChildAt(0), R.id.morenview));

        // Deleting the first row leaves only the account numbered 13800000001, both on the server
        // and as the single remaining row.
        click(rv.getChildAt(0).findViewById(R.id.delete));
        waitFor(() -> server.bankAccounts(VERIFIED).size() == 1 && rv.getChildCount() == 1
                && "13800000001".equals(text(rv.getChildAt(0), R.id.text_number)));
        click(rv.getChildAt(0).findViewById(R.id.delete));
        waitFor(() -> allText(a).contains("暂无收款账号"));
        assertTrue(server.bankAccounts(VERIFIED).isEmpty());
        // With no accounts left, child 0 is the empty-state row, and tapping it opens the add
        // form.
        click(rv.getChildAt(0));
        assertEquals(BankAddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bankAddPostsTheAccountAndTheListShowsIt() {
        login(VERIFIED);
        // A null intent starts the list without the route extras, because this test only needs its
        // rows.
        BankListActivity list = start(BankListActivity.class, null);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.bank_list)).getChildCount() == 2);
        click(list.findViewById(R.id.topbar_right_about_button));
        // The intent is kept so the add activity can be started from it and its result can be
        // delivered back to the list later.
        Intent add = shadowOf(list).getNextStartedActivity();
        BankAddActivity a = start(BankAddActivity.class, add);
        click(a.findViewById(R.id.txt_sel));
        click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
        ((EditText) a.findViewById(R.id.zhanghao_txt)).setText("wx778899");
        click(a.findViewById(R.id.btn_zunlin));
        waitFor(a::isFinishing);
        // Index 2 is the new entry, after the two accounts the user already had.
        Map<String, Object> added = server.bankAccounts(VERIFIED).get(2);
        assertEquals("wx778899", added.get("bankno"));
        // Picking 微信 in the dialog is stored as type 3, and the row later shows bank_icon2 for it.
        assertEquals(3, num(added.get("type")));

        // Even a cancelled result makes the list fetch again, which is why it grows to three items
        // here.
        shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, null);
        RecyclerView rv = list.findViewById(R.id.bank_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // The third row may not be laid out in the test window, so the list scrolls to it and
        // waits until position 2 has a bound view holder.
        rv.scrollToPosition(2);
        waitFor(() -> rv.findViewHolderForAdapterPosition(2) != null);
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("wx778899", text(row, R.id.text_number));
        assertEquals(R.drawable.bank_icon2, icon(row));
    }

    @Test
    public void feedbackCountsSendsAndCloses() {
        login(VERIFIED);
        FeedBackActivity a = start(FeedBackActivity.class, RouteBase.getInten(app(), "意见反馈"));
        // With the field empty, the send only shows a tip and the activity stays open.
        click(a.findViewById(R.id.btn_feedback));
        assertTrue(tip().contains("请输入反馈内容"));
        ((EditText) a.findViewById(R.id.et_feedback)).setText("页面加载慢");
        // The counter shows the character count of the text: the five characters of 页面加载慢 give
        // "5".
        assertEquals("5", text(a.getWindow().getDecorView(), R.id.tv_feedback_number));
        click(a.findViewById(R.id.btn_feedback));
        waitFor(a::isFinishing);
        assertEquals("页面加载慢", server.feedback(VERIFIED).get(0).get("content"));
    }

    @Test
    public void complaintsAndFeedbackPagesSendAndListShowsComplaints() {
        login(VERIFIED);
        // Camera and storage permissions are granted before the screen opens, so the image picking
        // later in this test does not stop at a permission request.
        grantCamera();
        NewFeedbackActivity a = start(NewFeedbackActivity.class, RouteBase.getInten(app(), "投诉&意见"));
        ViewPager vp = a.findViewById(R.id.viewpager);
        TextView b1 = a.findViewById(R.id.feed_btn1), b2 = a.findViewById(R.id.feed_btn2);
        // The selected tab's label turns white. Switching through the pager instead of the button
        // also moves the highlight, once idle() has run the page-change callbacks.
        int white = ContextCompat.getColor(a, R.color.white);
        click(b2);
        assertEquals(1, vp.getCurrentItem());
        assertEquals(white, b2.getCurrentTextColor());
        vp.setCurrentItem(0);
        idle();
        assertEquals(white, b1.getCurrentTextColor());
        assertFalse(white == b2.getCurrentTextColor());

        // The feedback page is index 0 of the pager, and the complaint page is index 1.
        View feedback = page(a, 0).getView();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        click(feedback.findViewById(R.id.btn_feedback));
        waitFor(() -> server.feedback(VERIFIED).size() == 1);
        assertEquals("希望增加夜间模式", server.feedback(VERIFIED).get(0).get("content"));

        click(a.findViewById(R.id.topbar_right_about_button));
        // The list opened after only a feedback send shows 暂无记录, so feedback entries do not appear
        // in this list.
        NewFeedbackListActivity empty = start(NewFeedbackListActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> allText(empty).contains("暂无记录"));

        View tousu = page(a, 1).getView();
        GridView grid = tousu.findViewById(R.id.my_greda);
        // Adds one gallery image to the complaint grid and keeps the URL that the upload returned.
        String url = addImage(a, grid, false);
        ((EditText) tousu.findViewById(R.id.et_feedback)).setText("客服态度差");
        click(tousu.findViewById(R.id.btn_feedback));
        // After a successful send the grid shrinks back to its one add cell, so the sent images
        // are cleared.
        waitFor(() -> grid.getCount() == 1);
        // The server stores the uploaded image URL under "file".
        assertEquals(url, server.complaints(VERIFIED).get(0).get("file"));

        click(a.findViewById(R.id.topbar_right_about_button));
        NewFeedbackListActivity list = start(NewFeedbackListActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> allText(list).contains("客服态度差"));
        assertTrue(allText(list).contains("投诉&意见列表"));
    }

    @Test
    public void complaintKeepsItsImagesWhenRejectedAndWhenItsViewIsMadeAgain() {
        login(VERIFIED);
        grantCamera();
        NewFeedbackActivity a = start(NewFeedbackActivity.class, null);
        Fragment f = page(a, 1);
        String url = addImage(a, f.getView().findViewById(R.id.my_greda), false);
        // Detaching and attaching again rebuilds the fragment's view. The grid must still hold the
        // image plus the add cell, so 2 items.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        GridView grid = f.getView().findViewById(R.id.my_greda);
        assertEquals(2, grid.getCount());
        EditText content = f.getView().findViewById(R.id.et_feedback);
        // A single space counts as blank: the complaint is refused with a tip, and the images stay
        // in the grid.
        content.setText(" ");
        click(f.getView().findViewById(R.id.btn_feedback));
        waitFor(() -> tip().contains("请输入投诉内容"));
        assertEquals(2, grid.getCount());
        content.setText("图片未显示");
        click(f.getView().findViewById(R.id.btn_feedback));
        waitFor(() -> server.complaints(VERIFIED).size() == 1);
        assertEquals(url, server.complaints(VERIFIED).get(0).get("file"));
    }

    @Test
    public void complaintCentreSendsWithImageAndListsIt() {
        login(VERIFIED);
        grantCamera();
        tousuActivity a = start(tousuActivity.class, RouteBase.getInten(app(), "投诉中心"));
        // Here the image comes from the camera path rather than the gallery.
        String url = addImage(a, a.findViewById(R.id.my_greda), true);
        ((EditText) a.findViewById(R.id.et_feedback)).setText("还款后额度未恢复");
        click(a.findViewById(R.id.btn_feedback));
        waitFor(a::isFinishing);
        assertEquals(url, server.complaints(VERIFIED).get(0).get("file"));

        click(a.findViewById(R.id.topbar_right_about_button));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(tousuListActivity.class.getName(), next.getComponent().getClassName());
        tousuListActivity list = start(tousuListActivity.class, next);
        RecyclerView rv = list.findViewById(R.id.tousu_list);
        waitFor(() -> rv.getChildCount() == 1);
        View row = rv.getChildAt(0);
        assertEquals("还款后额度未恢复", text(row, R.id.content));
        // The list shows each complaint's creation date as yyyy-MM-dd, and for one sent just now
        // that is today.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.created_at));
        assertEquals("未回复", text(row, R.id.status));
    }

    /** Native graphics decodes the picked file as a device does (a text file gives no bitmap). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void complaintCentreKeepsItsImagesWhenRefusedAndSkipsAPickThatIsNoImage() throws Exception {
        login(VERIFIED);
        grantCamera();
        tousuActivity a = start(tousuActivity.class, null);
        GridView grid = a.findViewById(R.id.my_greda);
        String url = addImage(a, grid, false);
        // A default handler collects anything thrown uncaught on other threads while the bad file
        // is handled, so a crash shows up in the assertion at 247 instead of being lost. The
        // finally block puts the previous handler back.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // A plain text file stands in for the gallery pick: it has a file Uri but does not
            // decode as a bitmap.
            File text = new File(a.getFilesDir(), "notes.txt");
            try (FileOutputStream out = new FileOutputStream(text)) {
                out.write("not an image".getBytes());
            }
            // With one image in the grid, position 1 is the add cell.
            grid.performItemClick(null, 1, 1);
            idle();
            click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
            String second = addImage(a, grid, false);
            assertEquals(Arrays.asList(), crashes);
            assertEquals(3, grid.getCount());

            EditText content = a.findViewById(R.id.et_feedback);
            // Two spaces are refused before anything is sent, and both images are kept for the
            // later send.
            content.setText("  "); // the server refuses blank content
            click(a.findViewById(R.id.btn_feedback));
            waitFor(() -> tip().contains("请输入投诉内容"));
            content.setText("两张截图");
            click(a.findViewById(R.id.btn_feedback));
            waitFor(a::isFinishing);
            // URLs are joined with commas, newest first: the second image comes before the first.
            assertEquals(second + "," + url, server.complaints(VERIFIED).get(0).get("file"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void helpShowsCategoriesAndLoadsTheTappedOnesQuestions() {
        // Help needs no login. The first category's questions load without any tap.
        HelperActivity a = start(HelperActivity.class, RouteBase.getInten(app(), "使用帮助"));
        RecyclerView cats = a.findViewById(R.id.recycleView1), qs = a.findViewById(R.id.recycleView);
        waitFor(() -> texts(qs).contains("如何申请借款？"));
        assertEquals(Arrays.asList("借款问题", "还款问题", "账户安全"), texts(cats));
        assertFalse(texts(qs).contains("如何还款？"));
        // Tapping the second category replaces the question list rather than appending to it, so
        // the first category's question disappears.
        click(cats.getChildAt(1).findViewById(R.id.iv_helper1));
        waitFor(() -> texts(qs).contains("如何还款？"));
        assertFalse(texts(qs).contains("如何申请借款？"));
    }

    @Test
    public void helpWithNoCategoriesShowsEmptyLists() throws Exception {
        // Reflection reaches the server's private "seed" map and empties its help_types list, so
        // the help request comes back with no categories.
        Field seed = server.getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        ((List<?>) ((Map<?, ?>) seed.get(server)).get("help_types")).clear();
        HelperActivity a = start(HelperActivity.class, null);
        RecyclerView cats = a.findViewById(R.id.recycleView1);
        // A set adapter shows that the empty answer has been handled, and the item count then has
        // to be 0.
        waitFor(() -> cats.getAdapter() != null);
        assertEquals(0, cats.getAdapter().getItemCount());
    }

    @Test
    public void settingsClearCacheShowVersionAndChangePassword() throws Exception {
        login(VERIFIED);
        SettingActivity a = start(SettingActivity.class, RouteBase.getInten(app(), "设置"));
        ListView lv = a.findViewById(R.id.setting_list);
        // Row 2 of the settings list shows the version, row 1 clears the cache, and row 0 handles
        // the password.
        assertEquals(MyHelp.APP_VERSION, text(lv.getChildAt(2), R.id.banben));
        // A file under the cache's images directory has to be gone after the clear-cache row
        // reports 清除成功.
        File junk = new File(new File(a.getCacheDir(), "images"), "old.png");
        junk.getParentFile().mkdirs();
        new FileOutputStream(junk).close();
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        waitFor(() -> tip().contains("清除成功"));
        assertFalse(junk.exists());

        // While logged in, row 0 opens VIP_ForgetActivity with the title extra 修改密码.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent pw = shadowOf(a).getNextStartedActivity();
        assertEquals(VIP_ForgetActivity.class.getName(), pw.getComponent().getClassName());
        assertEquals("修改密码", pw.getStringExtra("title"));

        // After the logout button, a fresh settings screen hides that button, and row 0 leads to
        // the login screen instead.
        click(a.findViewById(R.id.tuichu_btn));
        SettingActivity out = start(SettingActivity.class, null);
        assertEquals(View.GONE, out.findViewById(R.id.tuichu_btn).getVisibility());
        ListView lv2 = out.findViewById(R.id.setting_list);
        lv2.performItemClick(lv2.getChildAt(0), 0, 0);
        assertEquals(VIP_LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageCentreTabsListMessagesInPagesOfTen() {
        login(VERIFIED);
        // Twelve personal messages are created so the list needs more than one page of ten.
        for (int k = 1; k <= 12; k++) server.sendMessage(VERIFIED, "通知" + k, "第" + k + "条");
        MainActivity main = start(MainActivity.class, null);
        click(main.findViewById(R.id.topbar_right_about_button));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VIP_MessageCoreActivity.class.getName(), next.getComponent().getClassName());
        VIP_MessageCoreActivity a = start(VIP_MessageCoreActivity.class, next);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("全部消息|个人消息|系统消息", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText());

        RecyclerView all = messageList(a, 0);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 10);
        // The scroll distance is far beyond the content, so it reaches the list end and triggers
        // the next page. The count of 16 means the second page brought six more.
        all.scrollBy(0, 100000);
        waitFor(() -> all.getAdapter().getItemCount() == 16);
        // A further scroll to the end adds nothing, because the count stays at 16.
        all.scrollBy(0, 100000);
        idle();
        assertEquals(16, all.getAdapter().getItemCount());

        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The system tab lists only its two system messages, none of the twelve personal ones.
        RecyclerView sys = messageList(a, 2);
        waitFor(() -> texts(sys).contains("系统维护通知"));
        assertEquals(2, sys.getAdapter().getItemCount());
        assertTrue(texts(sys).contains("新功能上线"));
    }

    @Test
    public void messageTabsAskAgainForARefusedPage() {
        // login returns the User whose token is swapped below to make a single request fail.
        User user = login(VERIFIED);
        for (int k = 1; k <= 12; k++) server.sendMessage(VERIFIED, "通知" + k, "第" + k + "条");
        for (int k = 1; k <= 9; k++) server.sendMessage(null, "公告" + k, "第" + k + "条");
        VIP_MessageCoreActivity a = start(VIP_MessageCoreActivity.class, null);
        String token = user.getAccess_token();
        int[] shown = {20, 14, 11}; // two pages of the 25 messages in all, the 14 personal, the 11 system
        for (int k = 0; k < 3; k++) {
            ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(k);
            RecyclerView rv = messageList(a, k);
            ViewGroup layout = (ViewGroup) rv.getParent(); // its last child is the load-more footer, shown while loading
            waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
            // Only the page request started by this scroll carries the bad token, and the real one
            // is restored straight away so the retry is accepted.
            user.setAccess_token("expired");
            rv.scrollBy(0, 100000); // page 2 is refused
            user.setAccess_token(token);
            // The hidden footer shows the refused load has finished.
            waitFor(() -> layout.getChildAt(layout.getChildCount() - 1).getVisibility() == View.GONE);
            // Scrolling up and back to the end asks for page 2 again. The expected counts hold
            // only if the refused page was requested a second time rather than skipped.
            rv.scrollBy(0, -100000);
            rv.scrollBy(0, 100000);
            waitFor(() -> layout.getChildAt(layout.getChildCount() - 1).getVisibility() == View.GONE);
            assertEquals(shown[k], rv.getAdapter().getItemCount());
        }
    }

    @Test
    public void answersAfterLeavingTheMessageCentreAreDropped() {
        login(VERIFIED);
        // A controller is used so the test can run the lifecycle to destroy while the requests are
        // still pending.
        ActivityController<VIP_MessageCoreActivity> c = Robolectric.buildActivity(VIP_MessageCoreActivity.class).setup();
        ((ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView sys = messageList(c.get(), 2);
        waitFor(() -> sys.getAdapter() != null && sys.getAdapter().getItemCount() == 2);
        // Each gesture presses at y 10, moves to y 400 and releases, which starts a
        // pull-to-refresh on that tab's list.
        for (int k = 0; k < 3; k++) { // the user pulls each tab's list down
            View layout = (View) messageList(c.get(), k).getParent();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
                layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
        }
        // After destroy, the loop keeps the looper running for one second so the late answers are
        // handled. The test passes if handling them throws nothing.
        c.pause().stop().destroy(); // and leaves before the answers arrive
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void answersAfterLeavingTheFeedbackPagesAreDropped() {
        login(VERIFIED);
        ActivityController<NewFeedbackActivity> c = Robolectric.buildActivity(NewFeedbackActivity.class, RouteBase.getInten(app(), "投诉&意见")).setup();
        View feedback = page(c.get(), 0).getView(), complaint = page(c.get(), 1).getView();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        ((EditText) complaint.findViewById(R.id.et_feedback)).setText("客服态度差");
        // both pages send (their own click handlers, past ButterKnife's one-click debouncer)
        ((FeedbackFragment) page(c.get(), 0)).onClick(feedback.findViewById(R.id.btn_feedback));
        ((TousuFragment) page(c.get(), 1)).onClick(complaint.findViewById(R.id.btn_feedback));
        c.pause().stop().destroy(); // and the user leaves before the answers arrive
        // Both sends reach the server only after the screen has been destroyed, and the following
        // second lets their answers arrive.
        waitFor(() -> server.feedback(VERIFIED).size() == 1 && server.complaints(VERIFIED).size() == 1);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void customerServiceRowOpensDialogWithChatAndCall() {
        // No login here: the contact row works for a logged-out user.
        MainActivity main = start(MainActivity.class, null);
        click(main.findViewById(R.id.main_tab_me));
        View row = byText(main.findViewById(R.id.me_list), "联系客服");
        click(row);
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(d).containsAll(Arrays.asList("工作时间：09:00-18:00", "客服电话：400-000-0000")));
        click(byText(d, "在线客服"));
        Intent qq = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        String uri = qq.getData().toString();
        // Either of two chat numbers is accepted, so the row may open a chat with either one.
        assertTrue(uri, uri.equals("mqqwpa://im/chat?chat_type=wpa&uin=800001111")
                || uri.equals("mqqwpa://im/chat?chat_type=wpa&uin=800002222"));

        click(row);
        click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打电话"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());

        // checkActivities(true) makes starting an intent with no matching activity fail, which
        // brings up the tip shown when the chat app is missing.
        shadowOf(app()).checkActivities(true); // a device without the chat app
        click(row);
        click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "在线客服"));
        assertEquals("请先安装QQ", tip());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void bankAddNeedsNumberAndTypeAndOnlyBankCardShowsTheBankRow() {
        login(VERIFIED);
        BankAddActivity a = start(BankAddActivity.class, null);
        // The checks run in order, the account number first and then the type, so each tip appears
        // only after the earlier field is filled.
        click(a.findViewById(R.id.btn_zunlin));
        assertTrue(tip().contains("请输入账号!"));
        ((EditText) a.findViewById(R.id.zhanghao_txt)).setText("6222000011112222");
        click(a.findViewById(R.id.btn_zunlin));
        assertTrue(tip().contains("请选择收款方式！"));

        View bankRow = a.findViewById(R.id.bank_item);
        click(a.findViewById(R.id.txt_sel));
        // Only the 银行卡 choice shows the bank row, and tapping that row opens the list of banks.
        click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "银行卡"));
        assertEquals(View.VISIBLE, bankRow.getVisibility());
        assertEquals("银行卡", text(a.getWindow().getDecorView(), R.id.txt_sel));
        click(bankRow);
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(BankLookListActivity.class.getName(), look.getComponent().getClassName());
        BankLookListActivity banks = start(BankLookListActivity.class, look);
        assertTrue(texts(banks.findViewById(R.id.look_list)).containsAll(Arrays.asList("中国工商银行", "招商银行")));

        click(a.findViewById(R.id.txt_sel));
        // Switching to 支付宝 hides the bank row again.
        click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝"));
        assertEquals(View.GONE, bankRow.getVisibility());
        ((EditText) a.findViewById(R.id.zhanghao_txt)).setText("13800000001");
        click(a.findViewById(R.id.btn_zunlin));
        waitFor(() -> tip().contains("该账号已添加"));
        assertFalse(a.isFinishing()); // a rejected account stays on the form
        assertEquals(2, server.bankAccounts(VERIFIED).size());
    }

    @Test
    public void complaintTakesAtMostFiveImagesAndSendsTheirUrlsNewestFirst() {
        login(VERIFIED);
        grantCamera();
        NewFeedbackActivity a = start(NewFeedbackActivity.class, null);
        click(a.findViewById(R.id.feed_btn2));
        View tousu = page(a, 1).getView();
        GridView grid = tousu.findViewById(R.id.my_greda);
        List<String> urls = new ArrayList<>();
        // Inserting each URL at the front leaves the list newest first. Camera and gallery picks
        // alternate, starting with the camera at k 0.
        for (int k = 0; k < 5; k++) urls.add(0, addImage(a, grid, k % 2 == 0));
        // Five images plus the add cell make six cells. Tapping position 5 (the add cell) only
        // shows the five-image tip and starts no picker.
        grid.performItemClick(null, 5, 5);
        idle();
        assertTrue(tip().contains("一次提交只能上传5张图片！"));
        assertNull(shadowOf(a).getNextStartedActivity());

        click(tousu.findViewById(R.id.btn_feedback));
        // On this page an empty content field gives the tip 请输入反馈内容.
        assertTrue(tip().contains("请输入反馈内容"));
        ((EditText) tousu.findViewById(R.id.et_feedback)).setText("五张截图");
        click(tousu.findViewById(R.id.btn_feedback));
        waitFor(() -> server.complaints(VERIFIED).size() == 1);
        // All five URLs are sent in one comma-joined value, newest first.
        assertEquals(String.join(",", urls), server.complaints(VERIFIED).get(0).get("file"));
    }

    @Test
    public void complaintListShowsReplyStates() {
        login(VERIFIED);
        // Two complaints are sent from the complaint centre, and each send ends by closing that
        // activity.
        for (String c : new String[]{"第一条投诉", "第二条投诉"}) {
            tousuActivity t = start(tousuActivity.class, null);
            ((EditText) t.findViewById(R.id.et_feedback)).setText(c);
            click(t.findViewById(R.id.btn_feedback));
            waitFor(t::isFinishing);
        }
        // Complaint 1 is the first one sent. The list shows the newest first, so the replied
        // complaint is row 1.
        server.replyComplaint(1, "已为您恢复额度");
        tousuListActivity a = start(tousuListActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.tousu_list);
        waitFor(() -> rv.getChildCount() == 2);
        View open = rv.getChildAt(0), replied = rv.getChildAt(1);
        assertEquals("第二条投诉", text(open, R.id.content));
        assertEquals("未回复", text(open, R.id.status));
        // An open complaint's status is red and hides the reply text. A replied one is blue and
        // shows the reply after 商家回复:.
        assertEquals(ContextCompat.getColor(a, R.color.red), ((TextView) open.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals(View.GONE, open.findViewById(R.id.dispose_result).getVisibility());
        assertEquals("已回复", text(replied, R.id.status));
        assertEquals(ContextCompat.getColor(a, R.color.blue), ((TextView) replied.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals(View.VISIBLE, replied.findViewById(R.id.dispose_result).getVisibility());
        assertEquals("商家回复:已为您恢复额度", text(replied, R.id.dispose_result));
    }

    @Test
    public void messageTabsAskToLogInWhenLoggedOutAndReloadAfterLogin() {
        // Started logged out, so each tab shows the 立即登录 prompt instead of messages.
        VIP_MessageCoreActivity a = start(VIP_MessageCoreActivity.class, null);
        ViewPager vp = a.findViewById(R.id.viewPager);
        vp.setCurrentItem(2);
        String[] first = {"还款提醒", "还款提醒", "系统维护通知"};
        for (int k = 0; k < 3; k++) {
            vp.setCurrentItem(k);
            RecyclerView rv = messageList(a, k);
            waitFor(() -> texts(rv).contains("立即登录"));
            click(byText(rv, "立即登录"));
            Intent loginIntent = shadowOf(a).getNextStartedActivity();
            assertEquals(VIP_LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
            // The user logs in only once, yet the later tabs still show the prompt. Each tab
            // reloads after its own login result, which comes back with code 3.
            if (k == 0) login(VERIFIED);
            shadowOf(a).receiveResult(loginIntent, 3, null);
            String title = first[k];
            waitFor(() -> texts(rv).contains(title));
        }
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including posted callbacks and page-change
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int num(Object o) {
        // Server values are read as any Number, so numeric fields compare as ints whatever their
        // boxed type.
        return ((Number) o).intValue();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // The Robolectric shadow gives the resource id the row's drawable was created from, which
        // the tests compare with the bank_icon resources.
        return shadowOf(((ImageView) row.findViewById(R.id.image_icon)).getDrawable()).getCreatedFromResId();
    }

    /** The nearest clickable view at or above a view showing exactly this text (first such one). */
    private static View byText(View v, String text) {
        // The search is depth-first in child order and returns the first match. A matching label
        // with no clickable view above it returns nothing, and the search moves on to the other
        // children.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isClickable()) return p;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Texts of the latest dialog (MyHelp.dialogShow's tip). */
    private static void grantCamera() {
        // Grants both permissions on the application shadow for the rest of the test.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Fragment page(FragmentActivity a, int index) {
        // The feedback screens use the pager id viewpager, while the message centre uses
        // viewPager.
        ViewPager vp = a.findViewById(R.id.viewpager);
        // The tests read this fragment's view, so they rely on getItem returning the page already
        // shown.
        return ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(index);
    }

    private static RecyclerView messageList(FragmentActivity a, int index) {
        ViewPager vp = a.findViewById(R.id.viewPager);
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(index);
        // Running the looper first lets the fragment's view be created before its list is looked
        // up.
        idle();
        return f.getView().findViewById(R.id.recycleView);
    }

    private static void writePng(File f) throws Exception {
        f.getParentFile().mkdirs();
        // A small opaque 24×24 PNG is enough to decode as a real bitmap where the app reads it.
        Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Adds one image as the user does: taps the grid's add cell, picks 拍照 (the camera writes the
     * FileProvider file) or 从相册选择 (the gallery answers with an image Uri); returns its uploaded URL.
     */
    private static String addImage(Activity host, GridView grid, boolean camera) {
        int before = grid.getCount();
        // The add cell is always the last cell, so its position is the current count minus one.
        grid.performItemClick(null, before - 1, before - 1);
        idle();
        click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), camera ? "拍照" : "从相册选择"));
        Intent asked = shadowOf(host).getNextStartedActivity();
        Intent answer = null;
        try {
            if (camera) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
                Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                assertEquals("com.renmeza.newrongzizulin.FileProvider", out.getAuthority());
                // The camera result is faked by writing a PNG to cache/images, using the last path
                // segment of the FileProvider Uri the app asked the camera to fill.
                writePng(new File(new File(host.getCacheDir(), "images"), out.getLastPathSegment()));
            } else {
                // The gallery is asked through a chooser that wraps an ACTION_PICK intent.
                assertEquals(Intent.ACTION_PICK, ((Intent) asked.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
                // Including the cell count in the file name gives each pick in one test its own
                // file.
                File f = new File(host.getFilesDir(), "gallery" + before + ".png");
                writePng(f);
                answer = new Intent().setData(Uri.fromFile(f));
            }
        } catch (Exception e) {
            // writePng throws checked exceptions, and they are wrapped here so the helper can be
            // called without a throws clause.
            throw new RuntimeException(e);
        }
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK, answer);
        // The grid grows by one only after the upload has answered. Item 0 is then the newest
        // image, so its URL is returned.
        waitFor(() -> grid.getCount() == before + 1);
        return (String) grid.getAdapter().getItem(0);
    }
}
