package com.renmeza.newrongzizulin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.WebViewLoadHtmlActivity;
import com.renmeza.newrongzizulin.activity.ident.VIP_BaseInfoActivity;
import com.renmeza.newrongzizulin.rongzizulin.LookReportActivity;
import com.renmeza.newrongzizulin.utils.SuperFileView2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WebPagesTest extends AppTestBase {
    /**
     * The Robolectric application context, used to build route Intents and to grant permissions.
     */
    private static final Application APP = RuntimeEnvironment.getApplication();

    private static ShadowWebView web(Activity a) {
        // Every web screen is expected to hold its WebView under R.id.webview.
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    /**
     * Depth-first search from v for the first TextView whose text equals text exactly; returns
     * null when none matches.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static int status(String url) throws Exception {
        // Opens a plain GET connection to the url and returns the HTTP status; network errors
        // propagate as exceptions.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void webPageLoadsUrlAndItsBridgeSharesOpensRoutesAndGoesBack() throws Exception {
        BaseWebActivity a = start(BaseWebActivity.class, RouteBase.getInten(APP, "消息中心"));
        assertEquals("http://127.0.0.1:8080/index/message.html", web(a).getLastLoadedUrl());
        assertTrue(allText(a), allText(a).contains("消息中心"));
        // The object registered under the name android is cast back to JsBridge, so its methods
        // can be called directly, as page script would call them.
        BaseWebActivity.JsBridge js = (BaseWebActivity.JsBridge) web(a).getJavascriptInterface("android");

        js.route("basic");
        assertEquals(VIP_BaseInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // jd has no native screen (getInten returns null for it, as a later test shows), so route
        // opens nothing.
        js.route("jd");
        assertNull("a key without a screen opens nothing", shadowOf(a).getNextStartedActivity());

        js.share("http://127.0.0.1:8080/static/logo.png", "http://127.0.0.1:8080/index/sougua.html", "搜瓜", "好货");
        assertNull("no share without storage permission", shadowOf(a).getNextStartedActivity());
        // Granting write-external-storage permission is what lets the second, identical share call
        // open the chooser.
        shadowOf(APP).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js.share("http://127.0.0.1:8080/static/logo.png", "http://127.0.0.1:8080/index/sougua.html", "搜瓜", "好货");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND Intent in EXTRA_INTENT, and that Intent's text carries
        // the shared page url.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8080/index/sougua.html"));

        // The back control is the TextView whose text is exactly <; clicking it finishes the page.
        byText(a.getWindow().getDecorView(), "<").performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bridgeDialogIsBuiltFromJson() {
        BaseWebActivity a = start(BaseWebActivity.class, RouteBase.getInten(APP, "分期管理"));
        BaseWebActivity.JsBridge js = (BaseWebActivity.JsBridge) web(a).getJavascriptInterface("android");
        js.tanchukuang("");
        assertNull("empty JSON shows no dialog", ShadowDialog.getLatestDialog());
        // The JSON gives the title, the message and one button per action entry, shown in that
        // order.
        js.tanchukuang("{\"title\":\"提示\",\"message\":\"确认还款？\",\"action\":[{\"title\":\"取消\"},{\"title\":\"确定\"}]}");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("提示|确认还款？|取消|确定", String.join("|", texts(d.getWindow().getDecorView())));
        byText(d.getWindow().getDecorView(), "确定").performClick();
        assertFalse("a button closes the dialog", d.isShowing());
    }

    @Test
    public void htmlPageShowsWhatItsApiPathReturns() {
        WebViewLoadHtmlActivity a = start(WebViewLoadHtmlActivity.class, RouteBase.getInten(APP, "关于我们"));
        // The HTML arrives from the API asynchronously, so the loaded data is read only once
        // loadDataWithBaseURL has run.
        waitFor(() -> web(a).getLastLoadDataWithBaseURL() != null);
        // The base URL keeps the api/ path, so relative links in the HTML resolve under it.
        assertEquals("http://127.0.0.1:8080/api/", web(a).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web(a).getLastLoadDataWithBaseURL().data.contains("手机回租"));
        assertTrue(allText(a).contains("关于我们"));

        // The 网页html route loads whatever API path its hetong extra names, here the offline
        // contract.
        Intent contract = RouteBase.getInten(APP, "网页html").putExtra("hetong", "v1/get-qb-contract?type=offline");
        WebViewLoadHtmlActivity b = start(WebViewLoadHtmlActivity.class, contract);
        waitFor(() -> web(b).getLastLoadDataWithBaseURL() != null);
        assertTrue(web(b).getLastLoadDataWithBaseURL().data.contains("线下租赁合同"));
    }

    @Test
    public void contractViewerDownloadsAndShowsTheFileOrALocalOne() throws Exception {
        String url = null;
        // Takes the last of the user's orders with a non-empty htconfirm and replaces its {host}
        // placeholder with the test server's address.
        for (Map<String, Object> o : server.orders(VERIFIED)) {
            Object h = o.get("htconfirm");
            if (h != null && !h.toString().isEmpty()) url = h.toString().replace("{host}", "http://127.0.0.1:8080");
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LookReportActivity.show(from, url);
        LookReportActivity a = start(LookReportActivity.class, shadowOf(from).getNextStartedActivity());
        waitFor(() -> allText(a).contains("合同编号："));
        assertTrue(allText(a).contains("借款人："));

        File local = new File(APP.getCacheDir(), "report.pdf");
        // Writes a 4-byte local file (the ASCII bytes %PDF), so the viewer's size line reads 4 B.
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write("%PDF".getBytes(StandardCharsets.UTF_8));
        }
        LookReportActivity.show(from, local.getPath());
        LookReportActivity b = start(LookReportActivity.class, shadowOf(from).getNextStartedActivity());
        assertTrue(allText(b), allText(b).contains("report.pdf\n4 B"));
    }

    @Test
    public void everyRouteNameOpensARegisteredScreen() throws Exception {
        login(VERIFIED);
        String[] names = {"消息中心", "分期管理", "我的订单", "收货地址", "设置", "忘记密码", "网页html", "网页url", "修改密码",
                "关于我们", "联系客服", "优惠券", "使用帮助", "运营商", "意见反馈", "搜瓜", "idcard", "单位信息", "basic",
                "contact", "设备情况", "新设备情况", "授信认证", "消息中心原生", "原生登录", "基本信息", "芝麻信用", "绑定银行卡",
                "订单详情", "身份证认证", "联系人信息", "提交审核", "线下租赁", "线上租赁", "线上租赁完成", "线下设备情况",
                "线上引导", "线下订单详情", "新身份证认证", "授信可选认证", "投诉中心", "还款攻略", "银行卡列表", "投诉&意见"};
        for (String name : names) {
            // Each route must carry its own name as title, be declared in the manifest, and open
            // without throwing through setup.
            Intent i = RouteBase.getInten(APP, name);
            if (name.endsWith("订单详情") || name.endsWith("设备情况")) { // the extras their callers add
                i.putExtra("ids", String.valueOf(server.orders(VERIFIED).get(0).get("id"))).putExtra("text1", "待还款")
                        .putExtra("text2", "#FF0000").putExtra("price", "3000").putExtra("select_opction", 0);
            }
            assertEquals(name, i.getStringExtra("title"));
            APP.getPackageManager().getActivityInfo(i.getComponent(), 0); // throws when not in the manifest
            Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                    .setup().get();
            if (a instanceof BaseWebActivity && i.hasExtra("url")) {
                // Only web screens with a url extra are requested again, and their page must
                // answer 200.
                assertEquals(name, 200, status(web(a).getLastLoadedUrl()));
            }
        }
        // 通讯录 yields a pick Intent rather than a screen route, so it is checked apart from the
        // loop.
        assertEquals(Intent.ACTION_PICK, RouteBase.getInten(APP, "通讯录").getAction());
    }

    @Test
    public void itemKeysWithoutScreensReturnNullAndWebRoutesDropApiFromTheBase() {
        login(VERIFIED);
        // Item keys without a native screen, and an unknown name, give null rather than an Intent.
        for (String name : new String[]{"yyslm", "contract", "taobao", "jd", "运营商认证", "无此页"}) {
            assertNull(name, RouteBase.getInten(APP, name));
        }
        // Web routes drop the api/ segment from the base URL, unlike the coupon page below, which
        // keeps it and adds the access token.
        assertEquals("http://127.0.0.1:8080/content/content/contract", RouteBase.getInten(APP, "联系客服").getStringExtra("url"));
        assertEquals("http://127.0.0.1:8080/content/content/huankuan", RouteBase.getInten(APP, "还款攻略").getStringExtra("url"));
        assertTrue(RouteBase.getInten(APP, "运营商").getStringExtra("url").startsWith("http://127.0.0.1:8080/index/"));
        assertTrue("the coupon page keeps api/",
                RouteBase.getInten(APP, "优惠券").getStringExtra("url").startsWith("http://127.0.0.1:8080/api/v1/coupon?access_token="));
    }
}
