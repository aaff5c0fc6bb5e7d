/*
 * Walks the launcher path: the package's launch Intent must open SplashActivity, which either
 * shows WelcomeGuideActivity on first run or counts down to MainActivity. Two shared preferences
 * steer it. isSplash, set by the guide's button, picks the countdown path. isSccese, written by
 * MyApp once its config answer arrives, lets a tap on the countdown skip ahead. Tests set these
 * preferences before starting the splash screen and advance the main looper by five seconds to let
 * the countdown run.
 */
package com.renmeza.newrongzizulin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.qidong.SplashActivity;
import com.renmeza.newrongzizulin.activity.qidong.WelcomeGuideActivity;
import com.renmeza.newrongzizulin.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {
    /**
     * Reads the launch Intent from the package manager, so the manifest's launcher entry itself is
     * checked.
     */
    private static Intent launchIntent() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renmeza.newrongzizulin");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    @Test
    public void launcherGoesFromSplashToMainAfterCountdown() {
        // Marks the guide as seen, so the splash screen takes the countdown path.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isSplash", true);
        SplashActivity splash = start(SplashActivity.class, launchIntent());
        // Five seconds of main-looper time let the countdown end.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = start(MainActivity.class, next);
        assertTrue(allText(main), allText(main).contains("首页"));
    }

    @Test
    public void backDuringTheCountdownOpensNothingLater() {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isSplash", true);
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isSccese", true);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        // Back is pressed and the activity destroyed before any looper time passes; the idle below
        // then shows that the pending countdown starts nothing.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void firstRunShowsGuideWhoseButtonMarksItSeenAndOpensMain() {
        SplashActivity splash = start(SplashActivity.class, launchIntent());
        // With isSplash unset (first run), the guide is started at once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeGuideActivity.class.getName(), next.getComponent().getClassName());
        WelcomeGuideActivity guide = start(WelcomeGuideActivity.class, next);
        guide.findViewById(R.id.welcome_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SpUtils.getBoolean(guide, "isSplash"));
        // the next launch takes the countdown path
        assertNull(shadowOf(start(SplashActivity.class, launchIntent())).getNextStartedActivity());
    }

    @Test
    public void countdownJumpsOnlyOnceTheConfigHasLoaded() {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isSplash", true);
        // MyApp's config answer for this run has come (it writes the pref), then the pref is taken back
        waitFor(() -> SpUtils.getBoolean(RuntimeEnvironment.getApplication(), "isSccese"));
        // Clearing the pref after MyApp wrote it leaves the splash screen waiting for the is_pass
        // broadcast.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isSccese", false);
        SplashActivity splash = start(SplashActivity.class, launchIntent());
        TextView skip = splash.findViewById(R.id.daojishi);
        skip.performClick();
        assertNull("a tap skips only once the config is in", shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("正在跳转", skip.getText().toString());
        assertNull("the countdown alone does not jump", shadowOf(splash).getNextStartedActivity());
        // The is_pass broadcast releases the waiting screen; the test waits for it to finish
        // before reading the started Intent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("is_pass"));
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // with the pref written by MyApp, a tap skips the rest of the countdown
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isSccese", true);
        splash = start(SplashActivity.class, launchIntent());
        splash.findViewById(R.id.daojishi).performClick();
        // With isSccese set, a tap finishes the splash screen at once, with no looper time.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchPictureShowsAndATapOpensItsPage() {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isSplash", true);
        SplashActivity splash = start(SplashActivity.class, launchIntent());
        ImageView picture = splash.findViewById(R.id.guanggao);
        // The launch picture loads asynchronously, so it is clicked only once a drawable is set.
        waitFor(() -> picture.getDrawable() != null);
        picture.performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        // The tapped picture opens its path from the loaded config, which points at the local test
        // server.
        String path = GlobalConfig.get_config().getData().getLaunch_pic().getPath();
        assertTrue(path, path.startsWith("http://127.0.0.1:8080/"));
        assertEquals(path, page.getStringExtra("url"));
    }
}
