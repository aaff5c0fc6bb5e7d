package com.renmeza.newrongzizulin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.WebViewLoadHtmlActivity;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.order.ZL_XianshangFirstActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_XianxiaActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_DeviceInfoActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceSuccessActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceXianxiaActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** Jobs 2 and 3: the offline booking and the online device lease. */
public class LeaseTest extends OrderTestBase {

    private static Map<String, Object> lastOrder(String mobile) {
        List<Map<String, Object>> os = server.orders(mobile);
        return os.get(os.size() - 1);
    }

    private static ZL_XianxiaActivity offlineGuide() {
        ZL_XianxiaActivity guide = start(ZL_XianxiaActivity.class, RouteBase.getInten(RuntimeEnvironment.getApplication(), "线下租赁"));
        ListView list = guide.findViewById(R.id.gonglue_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        try {
            java.lang.reflect.Field price = ZL_XianxiaActivity.class.getDeclaredField("price");
            price.setAccessible(true);
            waitFor(() -> { try { return price.get(guide) != null; } catch (Exception e) { throw new RuntimeException(e); } });
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
        return guide;
    }

    @Test
    public void offlineBookingFromGuideToOrder() {
        login(VERIFIED);
        ZL_XianxiaActivity guide = offlineGuide();
        assertTrue(allText(guide).contains("第二步：验机"));
        click(guide, R.id.btn_yuyue);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ZL_NewDeviceXianxiaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        ZL_NewDeviceXianxiaActivity book = start(ZL_NewDeviceXianxiaActivity.class, next);
        assertTrue(allText(book), allText(book).contains("线下设备情况|"));
        assertEquals("已通过授信", text(book, R.id.tv_offlinerease_orderdetail_status));
        assertEquals("1500元", text(book, R.id.tv_offlinerease_orderdetail_price)); // v1/zl_price default
        click(book, R.id.btn_xianxia);
        assertEquals("请选择租期", dialogText());
        click(book, R.id.tv_offlinerease_orderdetail_days);
        pick("14天");
        click(book, R.id.tv_offlinerease_orderdetail_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        click(book, R.id.tv_offlinerease_orderdetail_city);
        pick("上海");
        ((EditText) book.findViewById(R.id.tv_offlinerease_orderdetail_location)).setText("人民路1号");
        click(book, R.id.btn_xianxia);
        waitFor(book::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        assertEquals("提交成功，请在订单中查看", ShadowToast.getTextOfLatestToast());
        Map<String, Object> o = lastOrder(VERIFIED);
        @SuppressWarnings("unchecked") Map<String, Object> extra = (Map<String, Object>) o.get("extra");
        assertEquals("1500|14|0", o.get("price") + "|" + o.get("divide") + "|" + o.get("status"));
        assertEquals("offline|2030-01-05|上海|人民路1号", extra.get("type") + "|" + extra.get("date") + "|" + extra.get("city") + "|" + extra.get("location"));
    }

    @Test
    public void unapprovedUserBooksOfflineThenGoesToCredit() {
        login(NEW_USER);
        ZL_XianxiaActivity guide = offlineGuide();
        click(guide, R.id.btn_yuyue);
        ZL_NewDeviceXianxiaActivity book = start(ZL_NewDeviceXianxiaActivity.class, shadowOf(guide).getNextStartedActivity());
        assertEquals("未授信", text(book, R.id.tv_offlinerease_orderdetail_status));
        click(book, R.id.tv_offlinerease_orderdetail_days);
        pick("7天");
        click(book, R.id.tv_offlinerease_orderdetail_date);
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(book, R.id.tv_offlinerease_orderdetail_city);
        pick("北京");
        click(book, R.id.btn_xianxia);
        assertEquals("请填写详细地址", dialogText());
        ((EditText) book.findViewById(R.id.tv_offlinerease_orderdetail_location)).setText("长安街2号");
        click(book, R.id.btn_xianxia);
        waitFor(book::isFinishing);
        assertEquals(ZL_NewCreditActivity.class.getName(), startedClass(book));
        assertEquals(1, server.orders(NEW_USER).size());
    }

    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
    }

    private static ZL_DeviceInfoActivity deviceForm(Intent intent) {
        ZL_DeviceInfoActivity info = start(ZL_DeviceInfoActivity.class, intent);
        waitFor(() -> text(info, R.id.tv_leasephoneinfo_zujin).length() > 0);
        return info;
    }

    @Test
    public void onlineLeaseFromGuideToOrder() throws Exception {
        grantAll();
        login(VERIFIED);
        ZL_XianshangFirstActivity first = start(ZL_XianshangFirstActivity.class, RouteBase.getInten(RuntimeEnvironment.getApplication(), "线上引导"));
        ListView list = first.findViewById(R.id.xianshang_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        click(first, R.id.btn_xianshang);
        ZL_DeviceInfoActivity info = deviceForm(shadowOf(first).getNextStartedActivity());
        assertEquals("1000元", text(info, R.id.tv_devidceinfo_jiage));
        assertEquals("60元/7天", text(info, R.id.tv_leasephoneinfo_zujin));
        assertEquals("860000000000001", text(info, R.id.et_deviceinfo_deviceChuanMa));

        click(info, R.id.iv_deviceinfo_font);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto));
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1001, camera.requestCode);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(info.getCacheDir(), "images/touxiang.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> get("uploads/1.png").startsWith("200"));

        click(info, R.id.tv_leasephoneinfo_hetong);
        Intent contract = shadowOf(info).getNextStartedActivity();
        assertEquals(WebViewLoadHtmlActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("v1/get-qb-contract?type=credit", contract.getStringExtra("hetong"));

        click(info, R.id.tv_devidceinfo_deviceColor);
        pick("99新");
        click(info, R.id.tv_devidceinfo_jiage);
        pick("1200元");
        click(info, R.id.btn_leasephoneinfo_14);
        assertEquals("120元/14天", text(info, R.id.tv_leasephoneinfo_zujin));
        click(info, R.id.btn_deviceinfo_next);
        waitFor(info::isFinishing);
        Intent credit = shadowOf(info).getNextStartedActivity();
        assertEquals(ZL_NewCreditActivity.class.getName(), credit.getComponent().getClassName());
        Map<String, Object> o = lastOrder(VERIFIED);
        assertEquals("1200|14|99新|99", o.get("price") + "|" + o.get("divide") + "|" + o.get("facility_status") + "|" + o.get("status"));

        ZL_NewDeviceSuccessActivity success = start(ZL_NewDeviceSuccessActivity.class, RouteBase.getInten(info, "线上租赁完成"));
        assertTrue(allText(success).contains("提交成功"));
        click(find(success.getWindow().getDecorView(), "<"));
        assertTrue(success.isFinishing());
    }

    @Test
    public void rentFollowsTermAndPrice() {
        grantAll();
        login(VERIFIED);
        ZL_DeviceInfoActivity info = deviceForm(RouteBase.getInten(RuntimeEnvironment.getApplication(), "新设备情况").putExtra("status", 1));
        click(info, R.id.btn_leasephoneinfo_28);
        assertEquals("150元/28天", text(info, R.id.tv_leasephoneinfo_zujin)); // 1000 × 0.15
        click(info, R.id.tv_devidceinfo_jiage);
        pick("2000元");
        assertEquals("300元/28天", text(info, R.id.tv_leasephoneinfo_zujin));
        click(info, R.id.btn_leasephoneinfo_7);
        assertEquals("120元/7天", text(info, R.id.tv_leasephoneinfo_zujin)); // 2000 × 0.06
        click(info, R.id.tv_devidceinfo_deviceColor);
        pick("全新");
        click(info, R.id.btn_deviceinfo_next);
        waitFor(info::isFinishing);
        assertEquals("提交成功，请在订单中查看", ShadowToast.getTextOfLatestToast()); // status 1: no credit step
        assertNull(startedClass(info));
        assertEquals("2000|7", lastOrder(VERIFIED).get("price") + "|" + lastOrder(VERIFIED).get("divide"));
    }

    @Test
    public void deviceFormChecksInOrder() {
        login(VERIFIED);
        ZL_DeviceInfoActivity denied = deviceForm(RouteBase.getInten(RuntimeEnvironment.getApplication(), "线上租赁"));
        click(denied, R.id.btn_deviceinfo_next);
        assertEquals("请选择设备成色", dialogText());
        click(denied, R.id.tv_devidceinfo_deviceColor);
        pick("95新");
        click(denied, R.id.btn_deviceinfo_next);
        assertEquals("请退出重新获取设备串码", dialogText()); // READ_PHONE_STATE denied: no IMEI

        grantAll();
        ZL_DeviceInfoActivity info = deviceForm(RouteBase.getInten(RuntimeEnvironment.getApplication(), "线上租赁"));
        click(info, R.id.tv_devidceinfo_deviceColor);
        pick("95新");
        click(info, R.id.iv_leasephoneinfo_gou);
        click(info, R.id.btn_deviceinfo_next);
        assertEquals("请勾选" + info.getString(R.string.app_name) + "合同", dialogText());
        assertEquals(5, server.orders(VERIFIED).size());
    }
}
