/*
 * Drives the offline booking and the online device lease screens from start to finish under
 * Robolectric. Each test logs in a seeded user, starts an activity with a route intent, and fills
 * it in through clicks and dialog picks. It then checks both the views and the order the server
 * recorded. lastOrder always reads the newest order of VERIFIED, so it must be called after the
 * submit that created that order. deviceForm and photos hold the repeated steps: granting
 * permissions, waiting for the rent to load, and feeding camera results in slot order.
 */
package com.renmeza.newrongzizulin.order;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.order.ZL_XianshangFirstActivity;
import com.renmeza.newrongzizulin.activity.order.ZL_XianxiaActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_DeviceInfoActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewCreditActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceSuccessActivity;
import com.renmeza.newrongzizulin.rongzizulin.ZL_NewDeviceXianxiaActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** Jobs 2 and 3: the offline booking and the online device lease. */
public class LeaseTest extends OrderTestBase {

    /**
     * Joins the wanted fields of the last entry in server.orders(VERIFIED), which the tests treat
     * as the newest order, with "|". A key starting with "extra." drops its six-character prefix
     * and is read from the nested "extra" map, so "extra.city" gives extra's "city". An empty
     * order list throws at os.get(-1).
     */
    private static String lastOrder(String... keys) {
        List<Map<String, Object>> os = server.orders(VERIFIED);
        Map<String, Object> o = os.get(os.size() - 1);
        StringBuilder sb = new StringBuilder();
        // The separator is added only when the builder already holds text, so a single key yields
        // just its value. A missing field is appended as "null" rather than failing.
        for (String k : keys) sb.append(sb.length() > 0 ? "|" : "").append(k.startsWith("extra.") ? ((Map<?, ?>) o.get("extra")).get(k.substring(6)) : o.get(k));
        return sb.toString();
    }

    @Test
    public void offlineBookingFromGuideToOrder() throws Exception {
        login(VERIFIED);
        ZL_XianxiaActivity guide = start(ZL_XianxiaActivity.class, RouteBase.getInten(app(), "线下租赁"));
        ListView list = guide.findViewById(R.id.gonglue_list);
        // The guide list fills asynchronously, so the test waits for its three rows before reading
        // any text.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(allText(guide).contains("第二步：验机"));
        // The private price field is polled by reflection so that the booking tap happens only
        // after the price has loaded. The IllegalAccessException has to be rethrown inside the
        // lambda, even though setAccessible rules it out.
        java.lang.reflect.Field price = ZL_XianxiaActivity.class.getDeclaredField("price");
        price.setAccessible(true);
        waitFor(() -> { try { return price.get(guide) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        click(guide, R.id.btn_yuyue);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ZL_NewDeviceXianxiaActivity.class.getName(), next.getComponent().getClassName());
        // The tap both opens the booking form and closes the guide.
        assertTrue(guide.isFinishing());

        ZL_NewDeviceXianxiaActivity book = start(ZL_NewDeviceXianxiaActivity.class, next);
        assertTrue(allText(book).contains("线下设备情况|"));
        assertEquals("已通过授信|1500元", texts(book, R.id.tv_offlinerease_orderdetail_status, R.id.tv_offlinerease_orderdetail_price));
        // Submitting with nothing chosen shows the term tip first, so the checks run in field
        // order.
        click(book, R.id.btn_xianxia);
        assertEquals("请选择租期", tip());
        choose(book, R.id.tv_offlinerease_orderdetail_days, "14天");
        click(book, R.id.tv_offlinerease_orderdetail_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 0 is why extra.date later shows month 01.
        date.updateDate(2030, 0, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        choose(book, R.id.tv_offlinerease_orderdetail_city, "上海");
        // With term, date and city set, the address is the next check to fail.
        click(book, R.id.btn_xianxia);
        assertEquals("请填写详细地址", tip());
        ((EditText) book.findViewById(R.id.tv_offlinerease_orderdetail_location)).setText("人民路1号");
        click(book, R.id.btn_xianxia);
        // The submit is a network request, so the test waits for the form to finish before it
        // reads the result code and the toast.
        waitFor(book::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        assertEquals("提交成功，请在订单中查看", ShadowToast.getTextOfLatestToast());
        // The price comes from the form, the term 14 from the picked row, and status 0 and type
        // offline from what the server stored for the booking.
        assertEquals("1500|14|0|offline|2030-01-05|上海|人民路1号",
                lastOrder("price", "divide", "status", "extra.type", "extra.date", "extra.city", "extra.location"));
    }

    /**
     * Opens the device form. When granted is true, it first grants the phone-state, camera and
     * storage permissions and gives the shadow TelephonyManager a fixed device id, which the form
     * shows in its IMEI field. Without the grant no id is set, which the validation test depends
     * on. It returns only once the rent text is non-empty, that is, after the product answer has
     * filled the form.
     */
    private static ZL_DeviceInfoActivity deviceForm(Intent intent, boolean granted) {
        if (granted) {
            grant(READ_PHONE_STATE, CAMERA, WRITE_EXTERNAL_STORAGE);
            shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        }
        ZL_DeviceInfoActivity info = start(ZL_DeviceInfoActivity.class, intent);
        waitFor(() -> text(info, R.id.tv_leasephoneinfo_zujin).length() > 0);
        return info;
    }

    /**
     * Shown on submit while any of the four photo slots is still empty.
     */
    private static final String NO_PHOTOS = "请上传设备正面、背面、侧面照片及串码截图";

    /** Takes these slots' photos with the camera, one after the other's upload is done. */
    private static void photos(ZL_DeviceInfoActivity info, int... slots) throws Exception {
        for (int slot : slots) {
            click(info, slot);
            // The camera row of the picker starts the camera for a result with request code 1001.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto));
            ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
            assertEquals(1001, camera.requestCode);
            // The result handler reads the picture from this fixed cache file, so a valid 8x8 PNG
            // is written there before RESULT_OK is delivered.
            try (FileOutputStream out = new FileOutputStream(new File(info.getCacheDir(), "images/touxiang.png"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
            // The newest dialog after the result is the upload's loading dialog. Waiting for it to
            // hide keeps the uploads strictly sequential, so the server numbers them 1 to 4 in the
            // order the slots are passed.
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
        }
    }

    @Test
    public void onlineLeaseFromGuideToOrder() throws Exception {
        login(VERIFIED);
        ZL_XianshangFirstActivity first = start(ZL_XianshangFirstActivity.class, RouteBase.getInten(app(), "线上引导"));
        ListView list = first.findViewById(R.id.xianshang_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        click(first, R.id.btn_xianshang);
        // The guide's button starts the device form, which is opened here with the permissions
        // granted.
        ZL_DeviceInfoActivity info = deviceForm(shadowOf(first).getNextStartedActivity(), true);
        // Defaults are a price of 1000 and 60 for 7 days, which is 6% of the price. The IMEI field
        // shows the id set in deviceForm.
        assertEquals("1000元|60元/7天|860000000000001",
                texts(info, R.id.tv_devidceinfo_jiage, R.id.tv_leasephoneinfo_zujin, R.id.et_deviceinfo_deviceChuanMa));

        // Only the front slot is filled here, so the submit below fails with one photo of four.
        photos(info, R.id.iv_deviceinfo_font);

        click(info, R.id.tv_leasephoneinfo_hetong);
        assertEquals("v1/get-qb-contract?type=credit", shadowOf(info).getNextStartedActivity().getStringExtra("hetong"));
        choose(info, R.id.tv_devidceinfo_deviceColor, "99新");
        // After the price changes to 1200, picking 14 days gives 120, which is 10% of the price.
        choose(info, R.id.tv_devidceinfo_jiage, "1200元");
        click(info, R.id.btn_leasephoneinfo_14);
        assertEquals("120元/14天", text(info, R.id.tv_leasephoneinfo_zujin));
        click(info, R.id.btn_deviceinfo_next);
        assertEquals(NO_PHOTOS, tip()); // one photo of four
        photos(info, R.id.iv_deviceinfo_back, R.id.iv_deviceinfo_side, R.id.iv_deviceinfo_chuanma);
        click(info, R.id.btn_deviceinfo_next);
        waitFor(info::isFinishing);
        // This order comes back with status 99, so finishing the form goes on to the credit
        // screen.
        assertEquals(ZL_NewCreditActivity.class.getName(), startedClass(info));
        assertEquals("1200|14|99新|99", lastOrder("price", "divide", "facility_status", "status"));
        // The upload numbers follow the order in which the photos were taken: front, back, side,
        // then chuanma.
        assertEquals("http://127.0.0.1:8080/uploads/1.png|http://127.0.0.1:8080/uploads/2.png|http://127.0.0.1:8080/uploads/3.png|"
                + "http://127.0.0.1:8080/uploads/4.png", lastOrder("extra.facility_front", "extra.facility_back", "extra.facility_side", "extra.facility_chuanma"));

        ZL_NewDeviceSuccessActivity success = start(ZL_NewDeviceSuccessActivity.class, RouteBase.getInten(info, "线上租赁完成"));
        assertTrue(allText(success).contains("提交成功"));
        // The back control is a clickable TextView reading "<", found by text because the test
        // uses no id for it.
        click(find(success.getWindow().getDecorView(), "<"));
        assertTrue(success.isFinishing());
    }

    @Test
    public void deviceFormChecksInOrderAndRentFollowsTermAndPrice() throws Exception {
        login(VERIFIED);
        // No permissions are granted, so no device id is available to the form.
        ZL_DeviceInfoActivity denied = deviceForm(RouteBase.getInten(app(), "线上租赁"), false);
        // Colour is checked before the IMEI, so the IMEI tip only appears once a colour is picked.
        click(denied, R.id.btn_deviceinfo_next);
        assertEquals("请选择设备成色", tip());
        choose(denied, R.id.tv_devidceinfo_deviceColor, "95新");
        click(denied, R.id.btn_deviceinfo_next);
        assertEquals("请退出重新获取设备串码", tip()); // READ_PHONE_STATE denied: no IMEI

        // Extra status 1 changes where a successful submit leads, as checked at the end of this
        // test.
        ZL_DeviceInfoActivity info = deviceForm(RouteBase.getInten(app(), "新设备情况").putExtra("status", 1), true);
        click(info, R.id.btn_leasephoneinfo_28);
        assertEquals("150元/28天", text(info, R.id.tv_leasephoneinfo_zujin)); // 1000 × 0.15
        choose(info, R.id.tv_devidceinfo_jiage, "2000元");
        // The rent follows the price on the chosen term: 2000 × 0.15 = 300.
        assertEquals("300元/28天", text(info, R.id.tv_leasephoneinfo_zujin));
        click(info, R.id.btn_leasephoneinfo_7);
        assertEquals("120元/7天", text(info, R.id.tv_leasephoneinfo_zujin)); // 2000 × 0.06
        choose(info, R.id.tv_devidceinfo_deviceColor, "全新");
        click(info, R.id.btn_deviceinfo_next);
        assertEquals(NO_PHOTOS, tip());
        photos(info, R.id.iv_deviceinfo_font, R.id.iv_deviceinfo_back, R.id.iv_deviceinfo_side, R.id.iv_deviceinfo_chuanma);
        // The contract tick starts set, so this first tap clears it and the next submit is refused
        // with the contract tip.
        click(info, R.id.iv_leasephoneinfo_gou);
        click(info, R.id.btn_deviceinfo_next);
        assertEquals("请勾选" + info.getString(R.string.app_name) + "合同", tip());
        // The refused submit created nothing: the count is still the five seeded orders.
        assertEquals(5, server.orders(VERIFIED).size());
        // Ticking again lets the submit through.
        click(info, R.id.iv_leasephoneinfo_gou);
        click(info, R.id.btn_deviceinfo_next);
        waitFor(info::isFinishing);
        assertEquals("提交成功，请在订单中查看", ShadowToast.getTextOfLatestToast()); // status 1: no credit step
        assertNull(startedClass(info));
        // The last order has the price and term picked last, not the earlier 28-day choice.
        assertEquals("2000|7", lastOrder("price", "divide"));
    }

    @Test
    public void deviceFormWithoutTheProductSaysSoInsteadOfCrashing() {
        login(VERIFIED);
        // Product requests fail, so the form never gets its prices and terms.
        server.breakPath("v1/product");
        ZL_DeviceInfoActivity info = start(ZL_DeviceInfoActivity.class, RouteBase.getInten(app(), "线上租赁"));
        waitFor(() -> tip().equals("网络连接超时，请稍后重试！")); // the failed product request is told first
        // Every term button answers with the re-fetch tip instead of computing a rent from missing
        // data.
        for (int term : new int[]{R.id.btn_leasephoneinfo_7, R.id.btn_leasephoneinfo_14, R.id.btn_leasephoneinfo_28}) {
            click(info, term);
            assertEquals("请退出重新获取租期", tip());
        }
        choose(info, R.id.tv_devidceinfo_deviceColor, "全新");
        // The colour is still accepted, and the rent text stays empty.
        assertEquals("全新|", texts(info, R.id.tv_devidceinfo_deviceColor, R.id.tv_leasephoneinfo_zujin));
    }
}
