/*
 * Launches the app under Robolectric with native graphics on a 360x640dp xhdpi screen. It records
 * each screen twice: once as its visible texts, printed, and once as a PNG in target/screens. run
 * moves from screen to screen by taking each activity's next started intent from its shadow and
 * building the target activity from it, so every step depends on the screen before it having
 * started the next one. snap always calls settle first, so Volley replies reach the main looper
 * before the texts are read and the view is drawn. Server startup and the per-test resets come
 * from AppTestBase.
 */
package com.renmeza.newrongzizulin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.qidong.SplashActivity;
import com.renmeza.newrongzizulin.activity.qidong.VIP_LoginActivity;
import com.renmeza.newrongzizulin.activity.qidong.WelcomeGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a phone would (README: "Start the app"): the stand-in server on 127.0.0.1:8080,
 * the launcher intent, SplashActivity → guide (first run) → MainActivity, then a later launch through
 * the countdown. Prints each screen's visible texts and writes a PNG of it under target/screens/.
 * Not part of the test run (its name does not end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void run() throws IOException {
        // The launcher intent from the package manager is reused for both launches, so the splash
        // is started the same way each time.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        // First run: the splash hands over to the guide, whose button opens the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // On the first run the splash is set up but not snapped, and the intent it started is read
        // at once; it must lead to the guide.
        Intent next = shadowOf(splash).getNextStartedActivity();
        WelcomeGuideActivity guide = show("1-guide", WelcomeGuideActivity.class, next);
        // The guide button starts MainActivity, whose intent is then taken from the guide's
        // shadow.
        guide.findViewById(R.id.welcome_btn).performClick();
        show("2-main-home", MainActivity.class, shadowOf(guide).getNextStartedActivity());

        // Later run: the countdown, then the main screen once the config has loaded.
        splash = show("3-splash", SplashActivity.class, launch);
        // Advances the main looper clock by five seconds so the splash countdown's delayed posts
        // run; before that the splash may not yet have started the main screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The controller is kept, not only the activity, so the lifecycle can be cycled again
        // after the login.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = mc.get();
        snap("4-main-home", main);
        // click also idles the main looper, so the tab switch has been applied before the snap.
        click(main, R.id.main_tab_order);
        snap("5-main-orders", main);
        click(main, R.id.main_tab_me);
        snap("6-main-me", main);

        // The me page's name opens the login; after it the me page shows the user.
        click(main, R.id.user_text);
        // Tapping user_text on the me tab starts the login screen; its intent is taken from the
        // main activity's shadow.
        VIP_LoginActivity login = show("7-login", VIP_LoginActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(VERIFIED);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks the login as done before the main screen is cycled.
        waitFor(login::isFinishing);
        // Runs MainActivity through pause, stop, restart, start and resume, as returning from the
        // login screen would, so its lifecycle callbacks run again while the user is logged in.
        mc.pause().stop().restart().start().resume();
        TextView bank = main.findViewById(R.id.tv_page_mine_bakncard);
        // The me page counts as refreshed once the bank-card TextView no longer reads "未绑定"; the
        // wait is bounded by waitFor's ten seconds.
        waitFor(() -> !"未绑定".contentEquals(bank.getText()));
        snap("8-main-me-logged-in", main);
        click(main, R.id.main_tab_order);
        snap("9-main-orders-logged-in", main);
    }

    /** Lets the stand-in's answers (Volley, a background thread) arrive on the main looper. */
    private static void settle() {
        // Unlike waitFor with a real condition, this always takes the full 500 ms, idling the main
        // looper about every 10 ms, and never reaches waitFor's ten-second limit.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static <T extends Activity> T show(String name, Class<T> cls, Intent intent) throws IOException {
        // setup runs create, start, resume and visible, so the activity is laid out before the
        // snap.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        snap(name, a);
        return a;
    }

    private static void snap(String name, Activity a) throws IOException {
        settle();
        View decor = a.getWindow().getDecorView();
        System.out.println("== " + name + " (" + a.getClass().getSimpleName() + "): " + allText(a));
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored: an existing folder is fine, and any other failure shows
        // up as the FileOutputStream's exception.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect; try-with-resources closes the
            // file even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
