/*
 * Renders icon-and-title menu rows in a multi-type RecyclerView list and turns a tap on a row into
 * navigation chosen by the row's name. Most entries open a route from RouteBase. Some entries are
 * gated on GlobalConfig.isLogin() and send logged-out users to the login route instead. The
 * customer-service entry reads the app section of the global config and opens a dialog offering
 * either a QQ chat or a phone dial.
 */
package com.renmeza.newrongzizulin.activity.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.xindaiyun.BankListActivity;
import com.renmeza.newrongzizulin.activity.order.VIP_ScheduleActivity;
import com.renmeza.newrongzizulin.model.ViewShowModle;
import com.renmeza.newrongzizulin.utils.HomeDialog2;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Random;

/**
 * Holds the Context that builds every intent and dialog, so it must be able to start activities
 * for as long as rows can be clicked.
 */
public class MeFragment_Item1 implements ItemViewDelegate<ViewShowModle.img_text> {
    private Context context;


    public MeFragment_Item1(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.lefttext_item;
    }

    @Override
    public boolean isForViewType(ViewShowModle.img_text item, int position) {
        // Only items flagged isList are drawn by this delegate; the adapter must route other items
        // to another delegate.
        return item.isList;
    }

    @Override
    public void convert(ViewHolder holder, ViewShowModle.img_text item, int position) {

        holder.setImageResource(R.id.title_img, item.img);
        holder.setText(R.id.text_title, item.name);
        // Rows are recycled, so both visibilities are set on every bind: the icon is shown and the
        // xian view is hidden, whatever the previous item left.
        holder.setVisible(R.id.title_img, true);
        holder.setVisible(R.id.xian, false);
        holder.setOnClickListener(R.id.rl_lefttextitem, view -> {

            // Matching is on the exact display name; a name with no case here does nothing on
            // click.
            switch (item.name) {
                case "投诉&意见":
                    Intent introduction = RouteBase.getInten(context, "投诉&意见");
                    context.startActivity(introduction);
                    break;
                case "投诉中心":
                    Intent tousu = RouteBase.getInten(context, "投诉中心");
                    context.startActivity(tousu);
                    break;
                case "还款攻略":
                    Intent Strategy_of_repayment = RouteBase.getInten(context, "还款攻略");
                    context.startActivity(Strategy_of_repayment);
                    break;
                case "意见反馈":
                    if (GlobalConfig.isLogin()) {
                        context.startActivity(RouteBase.getInten(context, "意见反馈"));
                    } else {
                        context.startActivity(RouteBase.getInten(context, "原生登录"));
                    }
                    break;
                case "联系客服":
                    // The email field is split on commas and one entry is picked at random per
                    // click, e.g. "a,b,c" gives three entries and nextInt(3) picks index 0, 1 or
                    // 2.
                    String[] split = GlobalConfig.get_config().getData().getApp().getEmail().split(",");
                    String tel = GlobalConfig.get_config().getData().getApp().getTel();

                    Random random = new Random();
                    int i = random.nextInt(split.length);


                    // The dialog callbacks capture split, i and tel, so the chat button opens the
                    // entry chosen when this row was tapped.
                    new HomeDialog2(context, GlobalConfig.get_config().getData().getApp().getWork_time(), tel, "在线客服").show(new HomeDialog2.DialogKeFu() {
                        @Override
                        public void kefu() {
                            evokeQQ(split[i]);
                        }

                        @Override
                        public void phonecall() {
                            //电话客服
                            takePhone(tel);
                        }
                    });
                    break;

                case "更多设置":
                    Intent setting = RouteBase.getInten(context, "设置");
                    context.startActivity(setting);
                    break;
                case "审核进度":
                    if (GlobalConfig.isLogin()) {
                        Intent authetication_progress = new Intent(context, VIP_ScheduleActivity.class);
                        context.startActivity(authetication_progress);
                    } else {
                        context.startActivity(RouteBase.getInten(context, "原生登录"));
                    }
                    break;

                case "收款账号":
                    if (GlobalConfig.isLogin()) {
                        if (GlobalConfig.getUser().is_pass()) {
                            Intent modification = new Intent(context, BankListActivity.class);
                            context.startActivity(modification);
                        } else {
                            MyHelp.dialogShow(context, "未通过审核，不能修改收款账号");
                        }
                    } else {
                        context.startActivity(RouteBase.getInten(context, "原生登录"));
                    }
                    break;
            }
        });

    }

    /**
     * Opens a QQ chat through the mqqwpa URI; when no installed app handles that scheme, the
     * ActivityNotFoundException becomes a dialog asking the user to install QQ.
     */
    private void evokeQQ(String qq) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (ActivityNotFoundException e) {
            MyHelp.dialogShow(context, "请先安装QQ");
        }
    }

    /**
     * ACTION_DIAL only pre-fills the dialer and places no call; NEW_TASK lets the start succeed
     * even when context is not an Activity.
     */
    private void takePhone(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
