/*
 * Switches between a fragment container and an order page with tabs. Home and 我的 swap their
 * fragment into the container, while the order tab hides the container and shows the pager.
 * showTab handles all switching and tab highlighting, whether it is started by the bottom tabs or
 * by the three order-fragment callbacks.
 */
package com.renmeza.newrongzizulin.activity.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.adapter.myPagerAdapter;
import com.renmeza.newrongzizulin.fragment.AllFragment;
import com.renmeza.newrongzizulin.fragment.MeFragment;
import com.renmeza.newrongzizulin.fragment.PaymentedFagment;
import com.renmeza.newrongzizulin.fragment.PaymentingFragment;
import com.renmeza.newrongzizulin.xindaiyun.BlankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen with three bottom tabs: 首页 (BlankFragment), 订单 (the three order lists in a
 * ViewPager under a TabLayout) and 我的 (MeFragment). The order fragments cast this activity to
 * their button callbacks on attach; each callback switches to 首页.
 */
public class MainActivity extends AppCompatActivity implements AllFragment.OrderOnButtonClick,
        PaymentedFagment.Order1OnButtonClick, PaymentingFragment.Order2OnButtonClick {

    /**
     * Holds the TabLayout and ViewPager. It is hidden or shown, never removed, so the order lists
     * survive tab switches.
     */
    @BindView(R.id.main_order_page)
    LinearLayout mainOrderPage;
    @BindView(R.id.main_tab_layout)
    TabLayout mainTabLayout;
    @BindView(R.id.main_view_pager)
    ViewPager mainViewPager;
    @BindView(R.id.main_tab_home)
    TextView mainTabHome;
    @BindView(R.id.main_tab_order)
    TextView mainTabOrder;
    @BindView(R.id.main_tab_me)
    TextView mainTabMe;

    /**
     * Created once and swapped into the container by replace on each switch, so the same instances
     * are reused.
     */
    private BlankFragment blankFragment;
    private MeFragment meFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        blankFragment = new BlankFragment();
        meFragment = new MeFragment();

        List<Fragment> list = new ArrayList<>();
        // This order sets the pager positions, which the titles below must match.
        list.add(new AllFragment());
        list.add(new PaymentingFragment());
        list.add(new PaymentedFagment());
        // The order page is laid out (invisible) from the start, so the ViewPager adds the order
        // lists at launch, before anyone logs in: AllFragment loads from setUserVisibleHint, which
        // the adapter calls before the fragment is attached.
        mainViewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), list));
        // A limit of 2 keeps all three pages alive at once, so switching order tabs does not
        // rebuild them.
        mainViewPager.setOffscreenPageLimit(2);
        // Tabs are created from the adapter here, and their text is set just after.
        mainTabLayout.setupWithViewPager(mainViewPager);
        // Titles follow the status each list requests: 0 all, 99 being repaid, 1 repaid.
        String[] titles = {"全部", "还款中", "已还款"};
        for (int i = 0; i < titles.length; i++) {
            mainTabLayout.getTabAt(i).setText(titles[i]);
        }
        showTab(0);
    }

    void showTab(int index) {
        // Only index 1 shows the order page, and any other index loads its fragment into the
        // container.
        if (index == 1) {
            mainOrderPage.setVisibility(View.VISIBLE);
        } else {
            mainOrderPage.setVisibility(View.INVISIBLE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, index == 0 ? blankFragment : meFragment)
                    .commitAllowingStateLoss();
        }
        // The container is removed from layout on the order tab, so the order page can take its
        // space.
        findViewById(R.id.main_container).setVisibility(index == 1 ? View.GONE : View.VISIBLE);
        TextView[] tabs = {mainTabHome, mainTabOrder, mainTabMe};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            // Only the selected tab is blue, and the other two are grey.
            tabs[i].setTextColor(i == index ? Color.parseColor("#2F80ED") : Color.parseColor("#666666"));
        }
    }

    @OnClick({R.id.main_tab_home, R.id.main_tab_order, R.id.main_tab_me})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_tab_home:
                showTab(0);
                break;
            case R.id.main_tab_order:
                showTab(1);
                break;
            case R.id.main_tab_me:
                showTab(2);
                break;
        }
    }

    @Override
    public void onClick(boolean isClick) {
        // The flag from the fragment is ignored, and every click leads to home.
        showTab(0);
    }

    @Override
    public void on1Click(boolean isClick) {
        showTab(0);
    }

    @Override
    public void on2Click(boolean isClick) {
        showTab(0);
    }
}
