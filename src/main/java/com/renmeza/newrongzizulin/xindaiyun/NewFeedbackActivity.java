/*
 * Two-tab screen for feedback and complaints. A ViewPager holds FeedbackFragment at index 0 and
 * TousuFragment at index 1, and two buttons above it mirror the selection. Button taps and swipes
 * both go through chosebtn, which restyles the pair and moves the pager, so the buttons and pages
 * stay in step either way. The top bar's right button opens NewFeedbackListActivity in its
 * complaint-list mode with its own title.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.adapter.myPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewFeedbackActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.feed_btn1)
    Button feedBtn1;
    @BindView(R.id.feed_btn2)
    Button feedBtn2;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    List<Fragment> fragmentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feedback);
        ButterKnife.bind(this);
        toolbar.setTitle("投诉&意见");
        View backview = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        backview.findViewById(R.id.ll_backlayout).setOnClickListener(view -> finish());
        toolbar.addLeftView(backview, R.id.topbar_left_back_button);
        // Type 1 makes the list screen load the complaint list instead of system messages.
        toolbar.addRightTextButton("列表", R.id.topbar_right_about_button).setOnClickListener(view -> {
            Intent intent = new Intent(NewFeedbackActivity.this,NewFeedbackListActivity.class);
            intent.putExtra("type",1);
            intent.putExtra("title", "投诉&意见列表");
            startActivity(intent);
        });
        // On a swipe, the setCurrentItem call inside chosebtn targets the page that is already
        // selected, so only the button styles change.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The API 16 mark follows chosebtn, which calls View.setBackground, a method added at
            // that level.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onPageSelected(int position) {
                chosebtn(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initview();
    }

    /**
     * The order of fragmentList fixes the tab indexes that chosebtn and the buttons use.
     */
    private void initview() {
        fragmentList = new ArrayList<>();
        Fragment feedbackFragment = new FeedbackFragment();
        fragmentList.add(feedbackFragment);
        Fragment tousuFragment = new TousuFragment();
        fragmentList.add(tousuFragment);
        FragmentManager fm = getSupportFragmentManager();
        myPagerAdapter adapter = new myPagerAdapter(fm, fragmentList);
        viewpager.setAdapter(adapter);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.feed_btn1, R.id.feed_btn2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feed_btn1:
                chosebtn(0);
                break;
            case R.id.feed_btn2:
                chosebtn(1);
                break;
        }
    }

    /**
     * Index 0 gives the left button the filled style and the right one the border style, and index
     * 1 swaps them; any other index changes nothing. Until the first call, the buttons keep the
     * styles set in the layout.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void chosebtn(int index) {
        switch (index) {
            case 0:
                feedBtn1.setBackground(getResources().getDrawable(R.drawable.button_feed_left_bg));
                feedBtn1.setTextColor(getResources().getColor(R.color.white));
                feedBtn2.setBackground(getResources().getDrawable(R.drawable.button_feed_right_boder));
                feedBtn2.setTextColor(getResources().getColor(R.color.mycolor));
                viewpager.setCurrentItem(index, true);
                break;
            case 1:
                feedBtn1.setBackground(getResources().getDrawable(R.drawable.button_feed_left_boder));
                feedBtn1.setTextColor(getResources().getColor(R.color.mycolor));
                feedBtn2.setBackground(getResources().getDrawable(R.drawable.button_feed_right_bg));
                feedBtn2.setTextColor(getResources().getColor(R.color.white));
                viewpager.setCurrentItem(index, true);
                break;
        }
    }
}
