/*
 * Only shows the activity_xdy_credit layout and holds no state. It extends AppCompatActivity
 * directly rather than BaseActivity.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renmeza.newrongzizulin.R;

public class XDY_CreditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xdy_credit);
    }
}
