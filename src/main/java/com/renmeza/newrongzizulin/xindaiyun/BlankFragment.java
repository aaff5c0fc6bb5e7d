/*
 * Sets up the borrow form from the config's product 4 in onCreateView: the amount range and
 * SeekBar, the term buttons and the default first term. Taps go through onViewClicked, which
 * either selects a term or, for the borrow button, sends the user to login, the device screen, the
 * review screen or credit verification according to GlobalConfig's user. price and select_opction
 * carry the current choice into the device screen's extras. The config has to be loaded before the
 * view is created, since every bound and term here comes from it.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gongwen.marqueen.SimpleMarqueeView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.appconfig;
import com.renmeza.newrongzizulin.model.User;

import java.util.List;

/**
 * Home tab (borrow): the SeekBar picks the amount within product 4's bounds from the config, the
 * three term buttons pick one of its divideA terms. Views are bound by the checked-in
 * BlankFragment_ViewBinding, so the fields carry no annotations.
 */
public class BlankFragment extends Fragment {

    TextView textAmout;
    SeekBar myseek;
    LinearLayout viewTime1;
    LinearLayout viewTime2;
    LinearLayout viewTime3;
    Button jiekuanBtn;
    Button buttonTime1;
    Button buttonTime2;
    Button buttonTime3;
    TextView textJiekuan;
    TextView textStart;
    TextView textEnd;
    QMUITopBar titlebar;
    SimpleMarqueeView marqueeView;
    TextView txtTishen;
    /**
     * Returned by bind and released in onDestroyView, so the view fields don't outlive the view.
     */
    Unbinder unbinder;

    /**
     * The config entry with id 4, set once in onCreateView and then read by selectTime and the
     * term buttons.
     */
    private appconfig.DataBean.productBean productBean;
    /** Amount steps of 100 between min and max; the last step is clamped to max. */
    private static final int STEP = 100;
    /**
     * The amount currently shown, kept in step with the SeekBar by its listener.
     */
    private int price;
    /**
     * Index into divideA of the chosen term; stays 0 until the user picks another.
     */
    private int select_opction = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        // Binding fills the view fields, and everything below uses them, so it has to run first.
        unbinder = ButterKnife.bind(this, view);
        titlebar.setTitle(getString(R.string.app_name));
        titlebar.addRightTextButton("消息", R.id.topbar_right_about_button)
                .setOnClickListener(v -> startActivity(RouteBase.getInten(getActivity(), "消息中心原生")));

        List<appconfig.DataBean.productBean> product = GlobalConfig.get_config().getData().getProduct();
        // If several entries have id 4, the last one found is kept.
        for (int i = 0; i < product.size(); i++) {
            if (product.get(i).getId() == 4) {
                productBean = product.get(i);
            }
        }
        int min = productBean.getMin();
        int max = productBean.getMax();
        textStart.setText(min + "元");
        textEnd.setText(max + "元");
        // Rounds up so that max can be reached: min 500 and max 5050 give (4550 + 99) / 100 = 46
        // steps, and step 46 maps to 5100, which is clamped to 5050.
        myseek.setMax((max - min + STEP - 1) / STEP);
        myseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 3 with min 500 gives 800, and no step ever goes past max.
                price = Math.min(max, min + progress * STEP);
                textAmout.setText(price + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Setting the progress fires the listener only when the value changes, so with min equal
        // to max nothing fires; the next two lines set price and the text either way.
        myseek.setProgress(myseek.getMax());
        price = max;
        textAmout.setText(price + "");

        // Only three buttons exist, so at most the first three terms of divideA are offered.
        Button[] buttons = {buttonTime1, buttonTime2, buttonTime3};
        List<String> divideA = productBean.getDivideA();
        for (int i = 0; i < buttons.length; i++) {
            // Buttons beyond the product's terms get empty text; they stay tappable, but
            // selectTime ignores their index.
            buttons[i].setText(i < divideA.size() ? divideA.get(i) + "天" : "");
        }
        selectTime(select_opction);
        return view;
    }

    private void selectTime(int index) {
        // Guards taps on a button with no term, for example index 2 when divideA holds two terms.
        if (index >= productBean.getDivideA().size()) {
            return;
        }
        select_opction = index;
        Button[] buttons = {buttonTime1, buttonTime2, buttonTime3};
        for (int i = 0; i < buttons.length; i++) {
            // The chosen button turns blue with white text, and the others grey with dark text.
            buttons[i].setBackgroundColor(i == index ? Color.parseColor("#2F80ED") : Color.parseColor("#EEEEEE"));
            buttons[i].setTextColor(i == index ? Color.WHITE : Color.parseColor("#333333"));
        }
        // The term label under the buttons follows the selection.
        textJiekuan.setText("借款期限：" + productBean.getDivideA().get(index) + "天");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the row and its button select the same term.
            case R.id.view_time1:
            case R.id.button_time1:
                selectTime(0);
                break;
            case R.id.view_time2:
            case R.id.button_time2:
                selectTime(1);
                break;
            case R.id.view_time3:
            case R.id.button_time3:
                selectTime(2);
                break;
            case R.id.jiekuan_btn:
                // Without a login only the login screen opens, and nothing else happens on this
                // tap.
                if (!GlobalConfig.isLogin()) {
                    startActivity(RouteBase.getInten(getActivity(), "原生登录"));
                    break;
                }
                // The same order as ZL_XianxiaActivity.nextView: approved, under review, else credit.
                User user = GlobalConfig.getUser();
                Intent intent;
                // is_pass is checked before is_check, so a user with both flags set goes to the
                // device screen.
                if (user.is_pass()) {
                    intent = RouteBase.getInten(getActivity(), "设备情况");
                    // price goes as a string extra, while select_opction goes as an int.
                    intent.putExtra("price", price + "");
                    intent.putExtra("select_opction", select_opction);
                } else if (user.is_check()) {
                    intent = RouteBase.getInten(getActivity(), "提交审核");
                } else {
                    intent = RouteBase.getInten(getActivity(), "授信认证");
                }
                startActivity(intent);
                break;
            case R.id.txt_tishen:
                if (GlobalConfig.isLogin()) {
                    startActivity(new Intent(getActivity(), TieActivity.class));
                } else {
                    startActivity(RouteBase.getInten(getActivity(), "原生登录"));
                }
                break;
            default:
                // text_amout: the amount is picked with the SeekBar.
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings so the fields stop pointing at the destroyed views.
        unbinder.unbind();
    }
}
