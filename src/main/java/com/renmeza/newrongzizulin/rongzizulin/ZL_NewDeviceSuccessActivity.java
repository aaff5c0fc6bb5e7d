/*
 * Confirmation screen shown after a submission: it sets the submit-success layout, binds the top
 * bar with ButterKnife and titles it "提交成功". Its back button only finishes this activity,
 * returning to whatever screen is below it, and sets no result.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.R;

public class ZL_NewDeviceSuccessActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitsuccess);
        ButterKnife.bind(this);
        toolbar.setTitle("提交成功");
        toolbar.addLeftBackImageButton().setOnClickListener((v) -> ZL_NewDeviceSuccessActivity.this.finish());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_submitsuccess;
    }
}
