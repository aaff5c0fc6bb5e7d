/*
 * Builds the profile tab. onCreateView fills a list of eight icon-and-label rows drawn through a
 * MeFragment_Item1 delegate. onResume refreshes the header from GlobalConfig every time the tab
 * comes back, so a return from the login screen shows the new user. For a logged-in user the
 * header also asks v1/bank-list for the default account, while guests see fixed placeholder texts.
 * Header clicks send guests to the login route and send logged-in users to the coupon or bank card
 * screens.
 */
package com.renmeza.newrongzizulin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.widget.PullZoomView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.activity.main.MeFragment_Item1;
import com.renmeza.newrongzizulin.model.User;
import com.renmeza.newrongzizulin.model.ViewShowModle;
import com.renmeza.newrongzizulin.model.bank_modle;
import com.renmeza.newrongzizulin.utils.MyListView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的" tab: the user's mobile, review state, amount and default payee bank, or a login prompt,
 * above the rows that MeFragment_Item1 handles. Views are bound by the checked-in
 * MeFragment_ViewBinding, so the fields carry no annotations.
 */
public class MeFragment extends Fragment {

    QMUIRadiusImageView touxiang;
    TextView userText;
    TextView userStatus;
    PullZoomView pzv;
    TextView bankName;
    TextView tvCupon;
    TextView tvPageMineTotal;
    MyListView meList;
    /**
     * Kept from bind so that onDestroyView can release the views.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        unbinder = ButterKnife.bind(this, view);
        List<ViewShowModle.img_text> list = new ArrayList<>();
        // names and imgs are parallel arrays: row i gets names[i] with imgs[i], so both must keep
        // the same length and order.
        String[] names = {"投诉&意见", "投诉中心", "还款攻略", "意见反馈", "联系客服", "更多设置", "审核进度", "收款账号"};
        int[] imgs = {R.drawable.me_row_tousu_yijian, R.drawable.me_row_tousu, R.drawable.me_row_huankuan, R.drawable.me_row_feedback,
                R.drawable.me_row_kefu, R.drawable.me_row_setting, R.drawable.me_row_schedule, R.drawable.me_row_account};
        for (int i = 0; i < names.length; i++) {
            ViewShowModle.img_text img_text = new ViewShowModle.img_text();
            img_text.img = imgs[i];
            img_text.name = names[i];
            img_text.isList = true;
            list.add(img_text);
        }
        // MeFragment_Item1 is a RecyclerView delegate; each ListView row gets a zhy ViewHolder
        // around its inflated view so the delegate can fill it and set its click.
        MeFragment_Item1 item1 = new MeFragment_Item1(getActivity());
        // A plain BaseAdapter over the fixed rows; the list is local and never changes after this.
        meList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A new row inflates the delegate's layout and stores its ViewHolder in the view's
                // tag; a recycled row takes the holder back from the tag.
                if (convertView == null) {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(item1.getItemViewLayoutId(), parent, false);
                    holder = ViewHolder.createViewHolder(parent.getContext(), itemView);
                    itemView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // convert runs for new and recycled rows alike, so every row is refilled with its
                // own item and position.
                item1.convert(holder, list.get(position), position);
                // itemView is the recycled convertView when one was passed, which keeps reuse
                // intact.
                return holder.itemView;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (GlobalConfig.isLogin()) {
            User user = GlobalConfig.getUser();
            userText.setText(user.getMobile());
            userStatus.setText(user.is_pass() ? "已认证" : "未认证");
            // %.2f keeps two decimals, so an amount of 12.5 shows as 12.50.
            tvPageMineTotal.setText(String.format("%.2f", user.getAmount()));
            // The bank name is fetched again on every resume.
            getBank();
        } else {
            userText.setText("登录/注册");
            userStatus.setText("未登录");
            tvPageMineTotal.setText("0.00");
            bankName.setText("未绑定");
        }
    }

    /**
     * Shows the bank of the default payee account (default == 1), or 未绑定 when there is none.
     */
    private void getBank() {
        // No parameters are sent, and the answer is parsed as bank_modle.
        newGsonRequest<bank_modle> request = new newGsonRequest<>(getActivity(), "v1/bank-list", bank_modle.class, null, response -> {
            // The answer can arrive after onDestroyView, when unbind has cleared bankName; the
            // null check keeps it from touching a view that is gone. A failed answer leaves the
            // label unchanged.
            if (response.isSuccess() && bankName != null) {
                String name = "未绑定";
                // The last account with default 1 wins, and with none the label stays 未绑定. For
                // example, defaults [0,1,0] pick the second account's bankname.
                for (bank_modle.DataBean.ListBean bean : response.getData().getList()) {
                    if (bean.getDefaultX() == 1) {
                        name = bean.getBankname();
                    }
                }
                bankName.setText(name);
            }
        }, error -> {
        });
        MyApp.volleyQueue.add(request);
    }

    /**
     * Guests tapping the avatar or either user text go to login; for a logged-in user those taps
     * do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon:
            case R.id.user_text:
            case R.id.user_status:
                if (!GlobalConfig.isLogin()) {
                    startActivity(RouteBase.getInten(getActivity(), "原生登录"));
                }
                break;
            case R.id.ll_page_mine_cupon:
                // The coupon page needs the user's token, so guests log in first.
                startActivity(RouteBase.getInten(getActivity(), GlobalConfig.isLogin() ? "优惠券" : "原生登录"));
                break;
            case R.id.ll_page_mine_bakncard:
                // Same rule as the coupon row: guests are sent to login instead.
                startActivity(RouteBase.getInten(getActivity(), GlobalConfig.isLogin() ? "绑定银行卡" : "原生登录"));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; callbacks that run later find the fields null.
        unbinder.unbind();
    }
}
