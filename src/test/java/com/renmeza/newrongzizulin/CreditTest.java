/*
 * Drives the credit-authentication screens end to end against StubServer. Each screen is reached
 * through a RouteBase route or started directly, then fields are filled and buttons clicked.
 * Camera and gallery requests are answered with generated PNGs through the activity's shadow. The
 * tests then check the dialog texts shown, the next started activity and what the server recorded.
 * The helpers build on AppTestBase's waitFor, click and tip: clickText finds a text and climbs to
 * a clickable parent, pickImage answers a gallery pick, and waitUpload waits for the latest dialog
 * to close.
 */
package com.renmeza.newrongzizulin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.activity.ident.AuthenTicateActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_BaseInfoActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_CompanyActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_ContactsActivity;
import com.renmeza.newrongzizulin.activity.order.VIP_ScheduleActivity;
import com.renmeza.newrongzizulin.rongzizulin.CheckActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditChoseActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewSesameActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_SesameActivity;
import com.renmeza.newrongzizulin.xindaiyun.TieActivity;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.xindaiyun.BankListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kangcheng.com.lmzx_android_sdk_v10.bean.MessageEvent;
import kangcheng.com.lmzx_android_sdk_v10.util.callback.DataCallBack;

/** Credit authentication: item lists, ID card, info forms, sesame credit, review, progress, raise. */
public class CreditTest extends AppTestBase {

    /** Stands in for the gallery's media query: every content://gallery.test Uri is one row with its _data. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{"/gallery/" + u.getLastPathSegment() + ".png"});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Closes the stream it is given, so callers pass a fresh stream and do not close it
     * themselves.
     */
    private static void writePng(OutputStream o) throws Exception {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        o.close();
    }

    private static void grantCamera() {
        // Granted to the application, so the screens' permission checks for the camera and storage
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Clicks the clickable view holding the visible text (a list row or a sheet item). */
    private static void clickText(View root, String text) {
        // find searches depth first, so the first TextView whose text equals the argument exactly
        // wins, even inside a hidden view.
        View v = find(root, text);
        assertTrue("no view with text " + text, v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    private static View find(View v, String text) {
        // contentEquals compares the CharSequence as it is, so styled texts match on their
        // characters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only fields declared on the object's own class are found, not inherited ones; a missing name
     * fails the test with an AssertionError.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity a) {
        // Each call takes the next started intent off the shadow's queue, so repeated calls return
        // later starts in turn, and null once none remain.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String cls(Intent i) {
        // Needs an explicit intent with a component, which is why the QQ intent below is checked
        // by its action and data instead.
        return i.getComponent().getClassName();
    }

    /** Waits for the upload's loading tip to go. */
    private static void waitUpload() {
        // Must be called while the latest dialog is the upload's loading tip; the wait then
        // watches that same dialog object until it stops showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    /** Answers the latest pick (request 1002) with the PNG behind the test gallery. */
    private static void pickImage(Activity a, View slot) throws Exception {
        click(slot);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // 1002 is the request code the screens use for a gallery pick; any other start here fails
        // the test.
        assertEquals(1002, pick.requestCode);
        Uri picked = Uri.parse("content://gallery.test/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        writePng(png);
        // Registers the PNG bytes under the picked Uri, so reading that Uri through the content
        // resolver returns the image.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the Uri as data for the original request, as a gallery app
        // would.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitUpload();
    }

    private static <T extends Activity> T route(Class<T> cls, String route, String title) {
        // Asserts that the route name resolves to the expected class before the screen is started
        // from that intent.
        Intent i = RouteBase.getInten(RuntimeEnvironment.getApplication(), route);
        assertEquals(cls.getName(), cls(i));
        // A non-null title is added as the "title" extra.
        return start(cls, title == null ? i : i.putExtra("title", title));
    }

    @Test
    public void creditListShowsRequiredItemsOpensTheirScreensAndSubmitsForReview() {
        login(VERIFIED);
        ZL_NewCreditActivity a = route(ZL_NewCreditActivity.class, "授信认证", null);
        // The rows come from the server; the test waits until the entry for the optional items has
        // appeared.
        waitFor(() -> allText(a).contains("查看更多认证项"));
        String all = allText(a);
        // The required list must show identity and company as done for VERIFIED, and must not list
        // sesame credit, which belongs to the optional list.
        assertTrue(all, all.contains("身份认证|已认证") && all.contains("单位信息|已认证") && !all.contains("芝麻信用"));
        String[][] rows = {{"身份认证", AuthenTicateActivity.class.getName()}, {"基本信息", VIP_BaseInfoActivity.class.getName()},
                {"联系人信息", VIP_ContactsActivity.class.getName()}, {"单位信息", VIP_CompanyActivity.class.getName()},
                {"查看更多认证项", ZL_NewCreditChoseActivity.class.getName()}};
        // Each row must start its own screen; next consumes that start, so the following row's
        // check reads only its own intent.
        for (String[] r : rows) {
            clickText(a.getWindow().getDecorView(), r[0]);
            assertEquals(r[1], cls(next(a)));
        }
        // With every required item done, the commit finishes the list with RESULT_OK and starts
        // the check screen.
        click(a.findViewById(R.id.btn_newcrefdit_commit));
        waitFor(a::isFinishing);
        assertEquals(CheckActivity.class.getName(), cls(next(a)));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void optionalItemsOpenTheirScreensAndTaobaoRunsTheDataCollection() {
        login(NEW_USER);
        ZL_NewCreditChoseActivity a = route(ZL_NewCreditChoseActivity.class, "授信可选认证", null);
        waitFor(() -> allText(a).contains("淘宝认证"));
        String all = allText(a);
        // For NEW_USER, sesame credit shows as undone, and identity, a required item, is absent
        // from this list.
        assertTrue(all, all.contains("芝麻信用|未认证") && !all.contains("身份认证"));
        View root = a.getWindow().getDecorView();
        clickText(root, "芝麻信用");
        assertEquals(ZL_SesameActivity.class.getName(), cls(next(a)));
        clickText(root, "银行卡绑定");
        assertEquals(BankListActivity.class.getName(), cls(next(a)));
        clickText(root, "学历认证");
        Intent web = next(a);
        assertEquals(BaseWebActivity.class.getName(), cls(web));
        // The education item opens BaseWebActivity on item 14's server page, with an access token
        // of word characters appended.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").matches("http://127.0.0.1:8080/api/v1/item/14\\?access_token=\\w+"));

        // 淘宝认证: the SDK asks to sign (Collect_h/signData), accepts (Collect_h/start, v2/limu/start), later reports done (notify).
        // As a person does, tap it once the service's address and token (v1/sd-access-token) have arrived.
        waitFor(() -> field(a, "dataBeans") != null);
        // Tapping the row starts the SDK flow; the server records it as two task entries for this
        // user.
        clickText(root, "淘宝认证");
        waitFor(() -> server.tasks(NEW_USER).size() == 2);
        List<Map<String, Object>> tasks = server.tasks(NEW_USER);
        // Both entries must share one task_id, which shows that the signing and the start belong
        // to the same task.
        assertEquals(tasks.get(0).get("task_id"), tasks.get(1).get("task_id"));
        // A substring check: the text of the user's done value must contain 12 once the task has
        // been accepted.
        assertTrue(server.user(NEW_USER).get("done").toString().contains("12"));
        // Moves the looper clock three seconds forward so the screen's delayed posts run; after
        // that some task must reach the state done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> server.tasks(NEW_USER).stream().anyMatch(t -> "done".equals(t.get("state"))));
    }

    @Test
    public void collectionAcceptedWithoutTheServiceTokenSaysSoInsteadOfCrashing() {
        login(NEW_USER);
        // With the token path broken, the screens never receive the service address and token.
        server.breakPath("v1/sd-access-token");
        for (Class<? extends Activity> cls : Arrays.asList(ZL_NewCreditActivity.class, ZL_NewCreditChoseActivity.class)) {
            // Each screen is started with no intent and must implement DataCallBack for the cast
            // below.
            Activity a = start(cls, null);
            // the SDK accepts a Taobao task (it reports to the screen it was started from)
            ((DataCallBack) a).messageData(new MessageEvent("1", 3, "task-" + cls.getSimpleName()));
            assertEquals("认证服务连接失败，请稍后重试！", tip());
        }
        // Neither screen may send a task to the server when it has no token.
        assertTrue(server.tasks(NEW_USER).isEmpty());
    }

    /** Native graphics decodes the camera's file as a device does (it needs java.io opened to it). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idcardChecksInOrderUploadsThreePhotosAndMarksItemDone() throws Exception {
        grantCamera();
        login(NEW_USER);
        AuthenTicateActivity a = route(AuthenTicateActivity.class, "身份证认证", "身份认证");
        waitFor(() -> allText(a).contains("身份认证"));
        // Submit checks the photos in order (front, back, hold). Each pass submits, expects the
        // tip for the first missing photo, then supplies that photo through the camera.
        String[] messages = {"请上传正面身份证照片!", "请上传反面身份证照片!", "请上传手持身份证照片!"};
        int[] slots = {R.id.iv_idcard_font, R.id.iv_idcard_back, R.id.iv_idcard_hold};
        for (int k = 0; k < 3; k++) {
            click(a.findViewById(R.id.btn_idcard_submit));
            assertEquals(messages[k], tip());
            click(a.findViewById(slots[k]));
            ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
            // The camera writes to the EXTRA_OUTPUT Uri, whose authority must be the app's
            // FileProvider; its last segment is the file name in the cache's images folder.
            Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.renmeza.newrongzizulin.FileProvider", out.getAuthority());
            // Writes the photo where the camera would, then reports RESULT_OK with no data, as a
            // camera given an output Uri does.
            writePng(new FileOutputStream(new File(a.getCacheDir(), "images/" + out.getLastPathSegment())));
            shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
            // Each photo is uploaded as soon as it arrives, so the test waits for that upload's
            // loading tip to close.
            waitUpload();
        }
        // With the photos present, the name and then the ID number are checked in turn.
        click(a.findViewById(R.id.btn_idcard_submit));
        assertEquals("请输入姓名!", tip());
        type(a, R.id.et_baseinfo_name, "王五");
        click(a.findViewById(R.id.btn_idcard_submit));
        assertEquals("请输入身份证号！", tip());
        type(a, R.id.et_baseinfo_sfz, "110101199202020022");
        // back_view opens a sheet of banks; picking one must set txt_back to that bank's name.
        click(a.findViewById(R.id.back_view));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "招商银行");
        assertEquals("招商银行", ((TextView) a.findViewById(R.id.txt_back)).getText().toString());
        click(a.findViewById(R.id.btn_idcard_submit));
        waitFor(a::isFinishing);
        Map<String, Object> u = server.user(NEW_USER);
        assertEquals("110101199202020022", u.get("sfz"));
        // The hold photo is this test's third upload, so the server stores it as face with
        // uploads/3.png.
        assertTrue(u.get("idcard").toString(), u.get("idcard").toString().matches(".*face=http://127.0.0.1:8080/uploads/3.png.*"));

        // the screen loads what was sent, and the credit list shows the item done
        AuthenTicateActivity again = route(AuthenTicateActivity.class, "idcard", null);
        // Routing by "idcard" opens the same screen, which refills its fields from the server; a
        // filled ID field signals that the load is done.
        waitFor(() -> ((EditText) again.findViewById(R.id.et_baseinfo_sfz)).getText().length() > 0);
        assertEquals("王五", ((EditText) again.findViewById(R.id.et_baseinfo_name)).getText().toString());
        ZL_NewCreditActivity list = start(ZL_NewCreditActivity.class, null);
        waitFor(() -> allText(list).contains("身份认证|已认证"));
    }

    /** The system recreates the screen while the camera is in front; the photo's upload then fails. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idcardPhotoArrivesAfterRecreationAndAFailedUploadIsShown() throws Exception {
        grantCamera();
        login(NEW_USER);
        // The controller is kept so that the activity can be recreated.
        ActivityController<AuthenTicateActivity> c = Robolectric.buildActivity(AuthenTicateActivity.class,
                RouteBase.getInten(RuntimeEnvironment.getApplication(), "身份证认证").putExtra("title", "身份认证")).setup();
        click(c.get().findViewById(R.id.iv_idcard_font));
        Intent cam = next(c.get());
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new FileOutputStream(new File(c.get().getCacheDir(), "images/" + out.getLastPathSegment())));
        // Recreates the activity while its camera request is still open; from here on c.get()
        // returns the new instance.
        c.recreate();
        // The upload path is broken only after the photo file exists, so the failure comes from
        // the upload itself.
        server.breakPath("v1/upload");
        // The camera result goes to the recreated instance, which must still handle it and start
        // the upload.
        shadowOf(c.get()).receiveResult(cam, Activity.RESULT_OK, null);
        waitFor(() -> tip().equals("系统错误"));
    }

    @Test
    public void infoFormsNeedEachFieldAndMarkTheirItemsDone() {
        login(NEW_USER);
        // Each row holds the screen class, the route that is also its title, the tip for the empty
        // first field, and the values typed into et_form_1 onwards, in order.
        Object[][] forms = {{VIP_BaseInfoActivity.class, "基本信息", "请输入真实姓名", new String[]{"王五", "北京市"}},
                {VIP_ContactsActivity.class, "联系人信息", "请输入联系人姓名", new String[]{"赵六", "13900000001", "朋友"}},
                {VIP_CompanyActivity.class, "单位信息", "请输入单位名称", new String[]{"某公司", "010-1", "北京市"}}};
        int[] fields = {R.id.et_form_1, R.id.et_form_2, R.id.et_form_3};
        for (Object[] f : forms) {
            @SuppressWarnings("unchecked") Activity a = route((Class<Activity>) f[0], (String) f[1], (String) f[1]);
            // Bounding the title with | on both sides makes it match a whole text, not part of
            // one.
            assertTrue(allText(a), allText(a).contains("|" + f[1] + "|"));
            click(a.findViewById(R.id.btn_form_submit));
            assertEquals(f[2], tip());
            String[] values = (String[]) f[3];
            for (int k = 0; k < values.length; k++) type(a, fields[k], values[k]);
            click(a.findViewById(R.id.btn_form_submit));
            waitFor(a::isFinishing);
            // Each form reports success with a toast once the server accepts it, then finishes.
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        }
        // The contacts form's name is stored on the server under contact_name inside contact.
        assertEquals("赵六", ((Map<?, ?>) server.user(NEW_USER).get("contact")).get("contact_name"));

        // required-item check: 身份认证 still undone, so 提交 names it and sends nothing
        ZL_NewCreditActivity list = start(ZL_NewCreditActivity.class, null);
        waitFor(() -> allText(list).contains("单位信息|已认证"));
        // List rows read as name, state and the > arrow, in list order.
        assertTrue(allText(list), allText(list).contains("身份认证|未认证|>|基本信息|已认证|>|联系人信息|已认证"));
        click(list.findViewById(R.id.btn_newcrefdit_commit));
        // The check stops at the first undone required item: the list stays open, and the server's
        // is_check stays false.
        assertEquals("请完成身份认证认证", tip());
        assertFalse(list.isFinishing());
        assertEquals(false, server.user(NEW_USER).get("is_check"));
    }

    @Test
    public void sesameNeedsScoreAndProofImageThenSubmits() throws Exception {
        grantCamera(); // no gallery provider: the picked Uri's query answers no cursor, and the image still goes up
        login(NEW_USER);
        ZL_SesameActivity a = route(ZL_SesameActivity.class, "芝麻信用", "芝麻信用");
        // The score is checked before the proof image.
        click(a.findViewById(R.id.btn_zlsesame_commit));
        assertEquals("请输入芝麻信用分", tip());
        type(a, R.id.et_zlsesame_zhima, "700");
        click(a.findViewById(R.id.btn_zlsesame_commit));
        assertEquals("请上传芝麻信用分证明", tip());
        pickImage(a, a.findViewById(R.id.iv_zlsesame_chuanma));
        click(a.findViewById(R.id.btn_zlsesame_commit));
        waitFor(a::isFinishing);
        // The server stores the score together with the first upload's URL.
        assertEquals("{img=http://127.0.0.1:8080/uploads/1.png, zmxy=700}", server.user(NEW_USER).get("zmxy").toString());
        // A substring check: done must now contain 18, the item this form marks.
        assertTrue(server.user(NEW_USER).get("done").toString().contains("18"));
        server.breakPath("v1/upload"); // a failed upload is told
        ZL_SesameActivity again = route(ZL_SesameActivity.class, "芝麻信用", "芝麻信用");
        // pickImage returns once the loading tip has closed, after which the latest dialog carries
        // the upload error.
        pickImage(again, again.findViewById(R.id.iv_zlsesame_chuanma));
        assertEquals("系统错误", tip());
    }

    @Test
    public void newSesameShowsExamplesAndNeedsThreeImages() throws Exception {
        grantCamera();
        // Registers Gallery under gallery.test, so this screen's media query of a picked Uri
        // returns one path row.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        login(NEW_USER);
        ZL_NewSesameActivity a = start(ZL_NewSesameActivity.class, new Intent().putExtra("title", "芝麻信用"));
        // show2 opens an example dialog, which its button closes.
        click(a.findViewById(R.id.show2));
        Dialog example = ShadowDialog.getLatestDialog();
        assertTrue(example.isShowing());
        clickText(example.getWindow().getDecorView(), "知道了");
        assertFalse(example.isShowing());
        type(a, R.id.et_zlsesame_zhima, "650");
        pickImage(a, a.findViewById(R.id.iv_zm1));
        // The second slot becomes visible only after the first image, so the images go in slot
        // order.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_zm2).getVisibility());
        click(a.findViewById(R.id.btn_zlsesame_commit));
        // Submit is refused while fewer than three images are present.
        assertEquals("请按照示例图指示上传对应的3张图片！", tip());
        pickImage(a, a.findViewById(R.id.iv_zm2));
        pickImage(a, a.findViewById(R.id.iv_zm3));
        click(a.findViewById(R.id.btn_zlsesame_commit));
        waitFor(a::isFinishing);
        // The three uploads are stored as one comma-joined img value, in upload order.
        assertEquals("{img=http://127.0.0.1:8080/uploads/1.png,http://127.0.0.1:8080/uploads/2.png,http://127.0.0.1:8080/uploads/3.png, zmxy=650}",
                server.user(NEW_USER).get("zmxy").toString());
    }

    @Test
    public void checkScreenOpensQqChatAndBackReportsOk() {
        // The screen works without a login; it is reached only through its route.
        CheckActivity a = route(CheckActivity.class, "提交审核", null);
        click(a.findViewById(R.id.btn_check_qq));
        Intent qq = next(a);
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        // The chat uin may be either of two numbers, and the test accepts both.
        assertTrue(qq.getDataString(), qq.getDataString().matches("mqqwpa://im/chat\\?chat_type=wpa&uin=(800001111|800002222)"));
        // From here on, starting an activity that nothing resolves throws, so the second tap takes
        // the screen's not-installed path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a device without the chat app
        click(a.findViewById(R.id.btn_check_qq));
        assertEquals("请先安装QQ", tip());
        click(a.findViewById(R.id.btn_check_back));
        // Back finishes the screen with RESULT_OK.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void scheduleShowsReviewStepsOrTheEmptyView() {
        login(VERIFIED);
        VIP_ScheduleActivity a = start(VIP_ScheduleActivity.class, null);
        // VERIFIED has review steps on the server, and they appear once loaded.
        waitFor(() -> allText(a).contains("授信审核通过，额度5000元"));
        assertTrue(allText(a), allText(a).contains("提交授信资料"));
        // Logging in again replaces the user, so a fresh schedule screen finds no steps and shows
        // its empty view.
        login(NEW_USER);
        VIP_ScheduleActivity empty = start(VIP_ScheduleActivity.class, null);
        waitFor(() -> allText(empty).contains("暂无进度"));
    }

    @Test
    public void raiseShowsAmountsChecksTheNewOneAndApplies() {
        login(VERIFIED);
        TieActivity a = start(TieActivity.class, null);
        // The current amount is shown as a double, 5000.0, while the available amount is shown as
        // 2000.
        assertTrue(allText(a), allText(a).contains("可用额度|￥2000|现有额度|￥5000.0"));
        // Empty input, and then an amount below the current 5000, are both rejected with tips.
        type(a, R.id.editText, "");
        click(a.findViewById(R.id.submit));
        assertEquals("提升额度不能为空！", tip());
        type(a, R.id.editText, "4000");
        click(a.findViewById(R.id.submit));
        assertEquals("提升额度不能小于当前额度！", tip());
        type(a, R.id.editText, "8000");
        click(a.findViewById(R.id.submit));
        // 8000 passes both checks and is sent, and the server records it as the string "8000".
        waitFor(() -> tip().equals("申请已提交，请等待审核"));
        assertEquals("8000", server.user(VERIFIED).get("sys_apply_amount"));
        TieActivity big = start(TieActivity.class, null); // beyond int: sent, the server answers
        type(big, R.id.editText, "30000000000");
        click(big.findViewById(R.id.submit));
        // The error tip is shown only when the reply arrives, so the test polls for it.
        waitFor(() -> tip().equals("请输入正确的金额"));
    }
}
