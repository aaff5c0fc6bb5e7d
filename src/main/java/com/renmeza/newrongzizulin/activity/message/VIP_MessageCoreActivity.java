/*
 * Shows a message centre as three swipeable tabs: all, personal and system messages. onCreate
 * inflates the layout, binds views, adds a back button that finishes the screen, and then builds
 * the pager. initViewPager fills a fragment list and a title list in matching order and hands both
 * to the inner adapter. TabLayout takes its tab labels from that adapter.
 */
package com.renmeza.newrongzizulin.activity.message;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.fragment.AllMeassageFragment;
import com.renmeza.newrongzizulin.fragment.PersonalMeassageFragment;
import com.renmeza.newrongzizulin.fragment.SystemMeassageFragment;

import java.util.ArrayList;
import java.util.List;

public class VIP_MessageCoreActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    private List<Fragment> list; //fragment存放集合
    private List<String> titleList; //标题集合

    private AllMeassageFragment allMeassageFragment;
    private SystemMeassageFragment systemMeassageFragment;
    private PersonalMeassageFragment personalMeassageFragment;
    private OrderfragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_message_core);

        // Binding has to follow setContentView because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        toolbar.setTitle("消息");
        toolbar.addLeftImageButton(R.drawable.ic_back_white, R.id.topbar_left_back_button)
                .setOnClickListener(v -> finish());

        initViewPager();
    }

    private void initViewPager() {
        //实例化list集合并且添加数据
        list = new ArrayList<>();
        titleList = new ArrayList<>();
        //实例化三个fragment
        allMeassageFragment = new AllMeassageFragment();
        systemMeassageFragment = new SystemMeassageFragment();
        personalMeassageFragment = new PersonalMeassageFragment();
        //将这三个fragment添加到list集合中
        list.add(allMeassageFragment);
        // The position in list sets the tab order, so personal comes before system here, and
        // titleList must use the same order so each title lines up with its fragment.
        list.add(personalMeassageFragment);
        list.add(systemMeassageFragment);
        //向标题集合中写入数据
        titleList.add("全部消息");
        titleList.add("个人消息");
        titleList.add("系统消息");

        //实例化适配器对象
        adapter = new OrderfragmentAdapter(getSupportFragmentManager(), list, titleList);
        //viewpage设置适配器和tabullayout进行管理
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds tabs from the adapter's page titles, so it must run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Serves the prebuilt fragments by position; the page count is the size of the fragment list.
     */
    class OrderfragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;//fragmnetg 集合
        private List<String> list_Title;//tabLayout管理的Title标题集合

        private FragmentManager fm;

        public OrderfragmentAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the title index in range even if there are more pages than titles;
            // with three of each, position 2 maps to index 2, "系统消息".
            return list_Title.get(position % list_Title.size());
        }

        // 页面不销毁，保留fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
