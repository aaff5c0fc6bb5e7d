/*
 * Splash screen that either sends a first-time user to the guide screen or shows a launch picture
 * with a four-second skip countdown before opening MainActivity. Leaving depends on two signals:
 * the "isSccese" preference, reread at every tick, at the finish and on each skip tap, and an
 * "is_pass" broadcast caught by MyReceiver. When the countdown ends, or on a skip tap, it jumps if
 * either signal is set. If neither is set, an is_pass broadcast arriving after the timeout makes
 * the jump. tiaoZhuan is the single exit and guards itself with isCanJump, so the timer, the tap
 * and the broadcast open MainActivity at most once.
 */
package com.renmeza.newrongzizulin.activity.qidong;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.utils.SpUtils;

public class SplashActivity extends Activity {

    private TextView daojishi;
    private ImageView guanggao;

    /**
     * Static, so the values are shared across instances in the process, though onCreate reloads
     * both from preferences each time.
     */
    private static boolean guideSeen;
    private static boolean isSucces;

    boolean ishuoqu = false;
    private MyReceiver myReceiver;

    /**
     * Set when the countdown finishes, and tells a late broadcast it may jump at once.
     */
    private boolean isTimeOut = false;
    /**
     * Latched true by the first tiaoZhuan call, which makes later calls no-ops.
     */
    private boolean isCanJump = false;
    /**
     * Set by MyReceiver; either this or isSucces lets the splash leave.
     */
    private boolean is_pass = false;

    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initView();

        guideSeen = SpUtils.getBoolean(SplashActivity.this, "isSplash");//读取是否为第一次打开app
        isSucces = SpUtils.getBoolean(SplashActivity.this, "isSccese");

        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("is_pass");
        // Registered before the first-run check, so the guide path registers it too and relies on
        // onDestroy to unregister it.
        registerReceiver(myReceiver, intentFilter);

        if (!guideSeen) {//如果是第一次打开app就进行引导页，反之则进行主页

            Intent intent = new Intent(SplashActivity.this, WelcomeGuideActivity.class);
            startActivity(intent);
            finish();

        } else {//非第一次进入

            if (GlobalConfig.get_config() != null
                    && GlobalConfig.get_config().getData() != null
                    && GlobalConfig.get_config().getData().getLaunch_pic() != null
                    && GlobalConfig.get_config().getData().getLaunch_pic().getPic() != null) {
                Glide.with(this).load(GlobalConfig.get_config().getData().getLaunch_pic().getPic()).into(guanggao);
            }

            // Integer division drops the fraction of the remaining time: with 3200 ms left the
            // label reads 跳过3.
            countDownTimer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    daojishi.setText("跳过" + (millisUntilFinished / 1000));
                    isSucces = SpUtils.getBoolean(SplashActivity.this, "isSccese");
                }

                @Override
                public void onFinish() {
                    // Recorded before the checks, so a broadcast arriving after this point jumps
                    // immediately instead of waiting for a tap.
                    isTimeOut = true;
                    isSucces = SpUtils.getBoolean(SplashActivity.this, "isSccese");
                    daojishi.setText("正在跳转");
                    if (is_pass) {
                        tiaoZhuan();
                    } else {
                        if (isSucces) {
                            tiaoZhuan();
                        }
                    }
                }
            }.start();

            // Applies the same rule as onFinish but leaves isTimeOut unset, so when it cannot jump
            // yet the countdown keeps running.
            daojishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSucces = SpUtils.getBoolean(SplashActivity.this, "isSccese");
                    if (is_pass) {
                        tiaoZhuan();
                    } else {
                        if (isSucces) {
                            tiaoZhuan();
                        }
                    }
                }
            });

        }


    }

    private void tiaoZhuan() {
        if (!isCanJump) {
            isCanJump = true;
            Intent intent = new Intent(this, MainActivity.class);
            if (!(this instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
            // countDownTimer exists here, because only the non-first-run branch creates it, and
            // only that branch can reach tiaoZhuan.
            countDownTimer.cancel();
            finish();
        }
    }

    private void initView() {
        daojishi = findViewById(R.id.daojishi);
        guanggao = findViewById(R.id.guanggao);

        // Opens the configured link only when the path is non-empty; the splash stays open and its
        // countdown continues meanwhile.
        guanggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalConfig.get_config() != null
                        && GlobalConfig.get_config().getData() != null
                        && GlobalConfig.get_config().getData().getLaunch_pic() != null
                        && GlobalConfig.get_config().getData().getLaunch_pic().getPath() != null
                        && !GlobalConfig.get_config().getData().getLaunch_pic().getPath().equals("")) {
                    Intent intent = RouteBase.getInten(getApplicationContext(), "网页url");
                    intent.putExtra("url", GlobalConfig.get_config().getData().getLaunch_pic().getPath());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        // The countdown must not open MainActivity after the user has left the splash.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("is_pass")) {
                Log.d("ggggggggg", "tonggggggggg");
                is_pass = true;
                // Before the timeout it only records is_pass, and onFinish or a skip tap then acts
                // on it.
                if (isTimeOut) {
                    tiaoZhuan();
                }
            }
        }
    }

}
