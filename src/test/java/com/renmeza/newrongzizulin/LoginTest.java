/*
 * Drives the login screen and the password screen through Robolectric against the shared test
 * server. tryLogin starts a fresh VIP_LoginActivity, types the mobile and password, and waits
 * until the screen either finishes (success) or shows a dialog (a tip). A successful login is read
 * back through GlobalConfig, which holds the logged-in user for the whole process. That is why the
 * password-change test clears its login flag before checking that only the new password works.
 */
package com.renmeza.newrongzizulin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.activity.qidong.VIP_ForgetActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.activity.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login (route 原生登录) and the new password (routes 忘记密码 / 修改密码). */
public class LoginTest extends AppTestBase {

    /**
     * Casts the view found by id to EditText, so the id must belong to an EditText on that screen.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Tries mobile/password on the login screen; returns it once it finished or showed a tip. */
    private static VIP_LoginActivity tryLogin(String mobile, String password) {
        VIP_LoginActivity a = start(VIP_LoginActivity.class, null);
        // Clears the dialog recorded by an earlier try, so the wait below cannot be satisfied by a
        // stale tip.
        ShadowDialog.reset();
        type(a, R.id.et_login_mobile, mobile);
        type(a, R.id.et_login_password, password);
        click(a, R.id.btn_login);
        waitFor(() -> a.isFinishing() || ShadowDialog.getLatestDialog() != null);
        return a;
    }

    @Test
    public void loginStoresTheUserAndReturns3() {
        VIP_LoginActivity a = tryLogin(VERIFIED, "123456");
        assertTrue(a.isFinishing());
        // Result code 3 is what the login screen hands back to its caller on success.
        assertEquals(3, shadowOf(a).getResultCode());
        assertTrue(GlobalConfig.isLogin());
        assertEquals(VERIFIED, GlobalConfig.getUser().getMobile());
        assertTrue(GlobalConfig.getUser().is_pass());
        assertFalse(GlobalConfig.getUser().getAccess_token().isEmpty());
    }

    @Test
    public void loginErrorsShowAMessageAndKeepTheScreen() {
        VIP_LoginActivity a = tryLogin("", "123456");
        assertEquals("请输入手机号", tip());
        a = tryLogin(VERIFIED, "000000");
        assertEquals("账号或密码错误", tip());
        assertFalse(a.isFinishing());
        assertFalse(GlobalConfig.isLogin());
        click(a, R.id.tv_login_forget);
        Intent forget = shadowOf(a).getNextStartedActivity();
        assertEquals(VIP_ForgetActivity.class.getName(), forget.getComponent().getClassName());
        VIP_ForgetActivity f = start(VIP_ForgetActivity.class, forget);
        assertTrue(allText(f), allText(f).contains("忘记密码"));
    }

    @Test
    public void changePasswordWithTheSmsCodeThenOnlyTheNewOneLogsIn() {
        login(VERIFIED);
        SettingActivity setting = start(SettingActivity.class, null);
        android.widget.ListView rows = setting.findViewById(R.id.setting_list);
        shadowOf(rows).performItemClick(0);
        Intent change = shadowOf(setting).getNextStartedActivity();
        VIP_ForgetActivity f = start(VIP_ForgetActivity.class, change);
        assertTrue(allText(f), allText(f).contains("修改密码"));
        assertEquals(VERIFIED, ((EditText) f.findViewById(R.id.et_forget_mobile)).getText().toString());

        click(f, R.id.tv_forget_getcode);
        // Waits until the server has a code for this mobile, then types that same code in.
        waitFor(() -> server.lastCode(VERIFIED) != null);
        type(f, R.id.et_forget_code, server.lastCode(VERIFIED));
        type(f, R.id.et_forget_password, "654321");
        click(f, R.id.btn_forget);
        waitFor(f::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Clears the login flag left by login(VERIFIED), so the final isLogin check proves that
        // the new password set it again.
        GlobalConfig.setLogin(false);
        assertEquals("账号或密码错误", tip(tryLogin(VERIFIED, "123456")));
        assertTrue(tryLogin(VERIFIED, "654321").isFinishing());
        assertTrue(GlobalConfig.isLogin());
    }

    /**
     * Asserts that the screen stayed open before reading the tip, so a login that wrongly
     * succeeded fails here rather than on a missing dialog.
     */
    private static String tip(VIP_LoginActivity a) {
        assertFalse(a.isFinishing());
        return tip();
    }
}
