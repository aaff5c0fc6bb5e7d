/*
 * Shows a help center: a horizontal row of help categories above a vertical list of the questions
 * in one category. onCreate sets up the two lists and the toolbar, then getQuesent fetches
 * "v1/help_type". Its success handler fills categories, asks getQuesentList for the first
 * category's questions and binds the category row. Tapping a category icon calls getQuesentList
 * again, which replaces the questions and rebinds the lower list. Both backing lists live for the
 * whole activity and are cleared and refilled on each successful response; failed calls show a
 * "系统错误" dialog and leave the lists as they were.
 */
package com.renmeza.newrongzizulin.activity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.QuestListModel;
import com.renmeza.newrongzizulin.model.QuestModel;
import com.renmeza.newrongzizulin.utils.SystemUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HelperActivity extends AppCompatActivity {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.recycleView1)
    RecyclerView recyclerView1;
    /**
     * Backing list of the lower vertical list; each new adapter built in setData wraps this same
     * instance.
     */
    private List<QuestListModel.DataBean> questions;
    /**
     * Backing list of the horizontal category row, refilled by getQuesent and wrapped by the
     * adapter from setQuestData.
     */
    private List<QuestModel.DataBeanX.DataBean> categories;
    private CommonAdapter<QuestListModel.DataBean> questionAdapter;
    private CommonAdapter<QuestModel.DataBeanX.DataBean> categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        // The lists are created before any request is queued, so the response handlers can always
        // clear and refill them.
        questions = new ArrayList<>();
        categories = new ArrayList<>();
        ButterKnife.bind(this);
        // Two separate layout managers are needed because a RecyclerView cannot share one:
        // categories scroll sideways, questions downward.
        LinearLayoutManager linearlayout = new LinearLayoutManager(this);
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager linearlayout1 = new LinearLayoutManager(this);
        linearlayout1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(linearlayout1);
        recycleView.setLayoutManager(linearlayout);
        toolbar.setTitle("帮助中心");
        toolbar.setBackgroundDividerEnabled(false);
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            finish();
        });
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);
        getQuesent();
    }

    private void getQuesent() {
        newGsonRequest zuLinGsonRequest = new newGsonRequest<QuestModel>(this, MyHelp.get_type,
                "v1/help_type", QuestModel.class, null,
                response -> {
                    // A response that is not a success is ignored, with no dialog, and the
                    // category row stays as it was.
                    if (response.isSuccess()) {
                        categories.clear();
                        categories.addAll(response.getData().getData());
                        // The first category's questions are requested as soon as the categories
                        // arrive (if there are any), so the lower list starts filled with that category.
                        if (!categories.isEmpty()) {
                            getQuesentList(response.getData().getData().get(0).getId());
                        }
                        // The question request is only queued at this point, so the category row
                        // is bound before its answer arrives.
                        setQuestData();
                    }
                }, error -> MyHelp.dialogShow(this, "系统错误"));
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    private void setQuestData() {
        categoryAdapter = new CommonAdapter<QuestModel.DataBeanX.DataBean>(this, R.layout.item_helper_quest, categories) {
            @Override
            protected void convert(ViewHolder holder, QuestModel.DataBeanX.DataBean dataBean, int position) {
                holder.setText(R.id.tv_helper1, dataBean.getTitle());
                ImageView imagview = holder.getView(R.id.iv_helper1);
                Glide.with(HelperActivity.this).load(dataBean.getIcon()).into(imagview);
                // Only the icon is clickable, not the whole cell; each tap sends a new request for
                // that category's id, and nothing marks which one is chosen.
                holder.setOnClickListener(R.id.iv_helper1, v -> {
                    getQuesentList(dataBean.getId());
                });
                ViewGroup.LayoutParams layoutParams = holder.getView(R.id.ll_root).getLayoutParams();
                // Sizes each cell to a quarter of the screen width after 50 dp are taken off, so
                // four fit across; on a 1080 px screen where SystemUtils.dp2px gives 150 px, each
                // cell is (1080 - 150) / 4 = 232 px.
                layoutParams.width = (QMUIDisplayHelper.getScreenWidth(HelperActivity.this) - (SystemUtils.dp2px(HelperActivity.this, 50))) / 4;
                holder.getView(R.id.ll_root).setLayoutParams(layoutParams);
            }
        };
        recyclerView1.setAdapter(categoryAdapter);
    }

    private void getQuesentList(int id) {
        newGsonRequest zuLinGsonRequest = new newGsonRequest<QuestListModel>(this, MyHelp.get_type,
                "v1/help_question?catid=" + id, QuestListModel.class, null,
                response -> {
                    // On success the old questions are dropped even if the new list is empty,
                    // which leaves the lower list blank.
                    if (response.isSuccess()) {
                        questions.clear();
                        questions.addAll(response.getData());
                        // Builds a fresh adapter on every response instead of notifying the old
                        // one; it wraps the same refilled questions list.
                        setData();
                    }
                }, error -> MyHelp.dialogShow(this, "系统错误"));
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    private void setData() {
        questionAdapter = new CommonAdapter<QuestListModel.DataBean>(this, R.layout.item_helper, questions) {
            @Override
            protected void convert(ViewHolder holder, QuestListModel.DataBean dataBean, int position) {
                ImageView imageView = holder.getView(R.id.help_icon);
                // Falls back to the ic_helper drawable when the question's icon fails to load.
                Glide.with(HelperActivity.this).load(dataBean.getIcon()).error(R.drawable.ic_helper).into(imageView);
                holder.setText(R.id.item_helper_title, dataBean.getTitle());
                holder.setText(R.id.item_helper_content, dataBean.getContent());
            }
        };
        recycleView.setAdapter(questionAdapter);
    }

}
