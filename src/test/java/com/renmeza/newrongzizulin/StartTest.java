package com.renmeza.newrongzizulin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.activity.qidong.SplashActivity;
import com.renmeza.newrongzizulin.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
    @Test
    public void launcherGoesFromSplashToMainAfterCountdown() {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isSplash", true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renmeza.newrongzizulin");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launch);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = start(MainActivity.class, next);
        assertTrue(allText(main), allText(main).contains("首页"));
    }
}
