/*
 * Base class for the app's Robolectric tests. One StubServer on port 8080 is shared by the whole
 * class, and before each test the server, FileProvider's root cache and GlobalConfig's login and
 * config are reset. The helpers drive screens and read what they show. Server replies come through
 * Volley on background threads, so every helper that expects a reply goes through waitFor, which
 * idles the main looper in a loop until a condition holds or ten seconds pass. Tests therefore
 * start logged out, and call login first when a screen needs a user.
 */
package com.renmeza.newrongzizulin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server on 127.0.0.1:8080 (the app's base_url). */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {
    /** Robolectric's runner, loading the stand-in server outside the sandboxes, so that legacy and native graphics share it. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Wraps the default class-loader configuration and leaves every class under the
            // stubserver. prefix out of Robolectric's instrumenting loader, so the static server
            // field and the StubServer it points to are the same in every sandbox.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stubserver.").build();
        }
    }

    /**
     * Started once per test class and not stopped here; subclasses read the users and tasks it
     * recorded in their assertions.
     */
    protected static StubServer server;
    /**
     * Mobile numbers used to log in: the tests use VERIFIED for an account whose credit items show
     * as done, and NEW_USER for one whose items show as undone.
     */
    protected static final String VERIFIED = "13800000001";
    protected static final String NEW_USER = "13800000002";

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(8080);
    }

    @Before
    public void resetState() {
        // Runs before the app-side resets below, so the config requested afterwards is answered
        // from a freshly reset server.
        server.reset();
        // FileProvider keeps its roots in a static cache, while every test gets a new data folder
        try {
            // The private static field is read by reflection; if it cannot be found, the test
            // fails with an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Logs out in GlobalConfig, so each test starts with no user and must call login itself.
        GlobalConfig.setLogin(false);
        GlobalConfig.setUser(null);
        // MyApp.onCreate asked for the config: wait for this run's answer, as the screens do
        GlobalConfig.set_config(null);
        waitFor(() -> GlobalConfig.get_config() != null);
    }

    @After
    public void drainLooper() {
        // Runs any tasks still queued on the main looper when a test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (Volley answers on a background thread). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall time. Because the loop idles and checks the
        // condition before the deadline, a condition that already holds returns after one idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails with "timed out waiting" only when the condition is still false after the
            // deadline has passed.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // The 10 ms sleep gives Volley's threads time to post their replies before the next
            // idle; an interrupt is rethrown unchecked.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Logs the user in through the login screen, as the app does (password 123456). */
    protected static User login(String mobile) {
        // Builds the login screen with a null intent; start idles once, so work posted during
        // setup has already run.
        VIP_LoginActivity a = start(VIP_LoginActivity.class, null);
        ((EditText) a.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_login_password)).setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        // The user is read from GlobalConfig only after the screen finishes, so a login that never
        // finishes ends in waitFor's timeout.
        waitFor(a::isFinishing);
        return GlobalConfig.getUser();
    }

    /** Clicks and lets ButterKnife's debouncer reset (it re-enables clicks through a main-looper post). */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The texts of the dialog shown last (a tip, a sheet, a message dialog). */
    protected static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        // With no dialog shown yet the result is an empty string; otherwise it is the dialog's
        // visible texts joined with |, which tests compare with a whole message.
        return d == null ? "" : String.join("|", texts(d.getWindow().getDecorView()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Idles once after setup so work posted during create and resume has run before the caller
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Every visible TextView's text below the view. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree, because its children are never
        // visited.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Empty TextViews are skipped. Buttons and EditTexts extend TextView, so their texts count
        // too; a row holding texts A then B yields [A, B] in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        }
        return out;
    }

    protected static String allText(Activity a) {
        // Joining with | lets tests match neighbouring texts as one substring, such as "身份认证|已认证".
        return String.join("|", texts(a.getWindow().getDecorView()));
    }
}
