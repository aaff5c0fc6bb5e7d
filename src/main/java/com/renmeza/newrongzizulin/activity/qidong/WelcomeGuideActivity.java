/*
 * Shows a single guide layout whose button leads on to MainActivity, but only once the app config
 * has been loaded; until then a tap only shows a wait dialog. A tap that passes the check stores
 * the seen flag through SpUtils and closes the guide.
 */
package com.renmeza.newrongzizulin.activity.qidong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.main.MainActivity;
import com.renmeza.newrongzizulin.utils.SpUtils;

/**
 * First-launch guide: one picture and a button that marks the guide as seen ("isSplash") and
 * opens MainActivity.
 */
public class WelcomeGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        findViewById(R.id.welcome_btn).setOnClickListener(v -> {
            // The home tab reads the app config, which SplashActivity waits for on later launches.
            if (GlobalConfig.get_config() == null) {
                MyHelp.dialogShow(this, "正在加载，请稍候");
                return;
            }
            // Written only after the config check, so the flag stays unset if the user leaves
            // before a tap that passes.
            SpUtils.putBoolean(this, "isSplash", true);
            startActivity(new Intent(this, MainActivity.class));
            // finish drops the guide from the back stack, so Back in MainActivity does not return
            // here.
            finish();
        });
    }
}
