/*
 * Shows the settings menu: three fixed rows for changing the password, clearing the cache and the
 * app version, plus a logout button shown only when logged in. Rows are told apart by their
 * display text, both in the row adapter and in onItemClick, so that text also acts as the action
 * key. Cache clearing runs on a worker thread and reports back through handler, which shows the
 * result dialog on the thread that built the activity. A tap on the password row opens the route
 * named by its text, or the "原生登录" route when the user is not logged in.
 */
package com.renmeza.newrongzizulin.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.ViewShowModle;
import com.renmeza.newrongzizulin.utils.CatchUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.setting_list)
    ListView settingList;
    /**
     * Holds the menu rows in display order; onItemClick indexes it by the clicked position.
     */
    List<ViewShowModle.img_text> list;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tuichu_btn)
    Button tuichuBtn;

    /**
     * Message codes the cache worker passes to handler; only these two values produce a dialog.
     */
    private final int CLEAN_SUCCESS = 1001;
    private final int CLEAN_FAIL = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate itself never calls setContentView; the layout comes from getLayoutId, and it
        // has to be in place before ButterKnife can find the bound views.
        ButterKnife.bind(this);
        toolbar.setTitle("更多设置");
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            SettingActivity.this.finish();
        });
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);
        list = new ArrayList<>();
        ViewShowModle.img_text img_text = new ViewShowModle.img_text();
        img_text.img = R.drawable.ic_changepass;
        img_text.name = "修改密码";
        list.add(img_text);
        img_text = new ViewShowModle.img_text();
        img_text.img = R.drawable.ic_clearcache;
        img_text.name = "清理缓存";
        list.add(img_text);
        img_text = new ViewShowModle.img_text();
        img_text.img = R.drawable.ic_version;
        img_text.name = "版本号";
        list.add(img_text);

        // An empty footer view, added before the adapter is set; it shows nothing.
        View view = new View(SettingActivity.this);
        settingList.addFooterView(view);
        settingList.setOnItemClickListener(this);

        CommonAdapter<ViewShowModle.img_text> adapter = new CommonAdapter<ViewShowModle.img_text>(SettingActivity.this, R.layout.lefttext_item, list) {
            @Override
            protected void convert(ViewHolder viewHolder, ViewShowModle.img_text item, int position) {
                viewHolder.setVisible(R.id.title_img, true);
                viewHolder.setText(R.id.text_title, item.name);
                viewHolder.setImageResource(R.id.title_img, item.img);
                viewHolder.setVisible(R.id.xian, false);
                // Rows are recycled, so the else branch must clear the version text and show the
                // arrow again; without it a reused row could keep the version number.
                if (item.name.equals("版本号")) {
                    viewHolder.setText(R.id.banben, MyHelp.APP_VERSION);
                    viewHolder.setTextColor(R.id.banben, getResources().getColor(R.color.mycolor));
                    viewHolder.setVisible(R.id.iv_lefttext, false);
                } else {
                    viewHolder.setText(R.id.banben, "");
                    viewHolder.setVisible(R.id.iv_lefttext, true);
                }
            }
        };
        settingList.setAdapter(adapter);
        // The login state is read only here, so the button's visibility is not updated if the
        // login changes while this screen stays open.
        if (GlobalConfig.isLogin()) {
            tuichuBtn.setVisibility(View.VISIBLE);
        } else {
            tuichuBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Matching by name, not position, ties each row's action to its text: renaming "清理缓存" in
        // the list would make its taps fall through to routing.
        if (list.get(position).name.equals("清理缓存")) {
            //开子线程清理
            new Thread(() -> {
                Message message = new Message();
                try {
                    //清理本应用的所有缓存
                    CatchUtils.clearAllCache(SettingActivity.this);
                    message.what = CLEAN_SUCCESS;
                } catch (final Exception e) {
                    message.what = CLEAN_FAIL;
                }
                handler.sendMessage(message);
            }).start();
        } else if (list.get(position).name.equals("版本号")) {
        } else {
            // Reached for "修改密码"; RouteBase.getInten is given the row's text as the route name.
            if (GlobalConfig.isLogin()) {
                Intent intent = RouteBase.getInten(this, list.get(position).name);
                startActivity(intent);
            } else {
                Intent intent = RouteBase.getInten(this, "原生登录");
                startActivity(intent);
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to that
     * thread's looper and can show dialogs for results sent from the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAN_SUCCESS:
                    dialogShow("清除成功");
                    break;
                case CLEAN_FAIL:
                    dialogShow("清除失败");
                    break;
            }
        }
    };

    @OnClick(R.id.tuichu_btn)
    public void onViewClicked() {
        // Only the stored login flag is cleared here; the screen then closes.
        GlobalConfig.setLogin(false);
        finish();
    }
}
