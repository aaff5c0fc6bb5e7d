/*
 * Collects a payout account number and a payout method, then posts both to the server and closes
 * when the server accepts them. onCreate binds the views and builds the top bar. onViewClicked
 * routes taps on three views: the method label opens a bottom sheet built from GlobalConfig's
 * account types, the bank row opens a bank list for a result, and the button calls submit().
 * accountType is shared between the sheet's listener and submit(). It starts at -1 and only the
 * sheet changes it, so submit() refuses to send anything until a method has been picked.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.ResponseData;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.appconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankAddActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;


    @BindView(R.id.zhanghao_txt)
    EditText zhanghaoTxt;
    @BindView(R.id.btn_zunlin)
    Button btnZunlin;
    @BindView(R.id.txt_sel)
    TextView txtSel;
    @BindView(R.id.bank_item)
    RelativeLayout bankItem;
    /**
     * -1 is the "nothing picked" sentinel tested by submit(); any value from the sheet replaces it
     * with the chosen entry's type.
     */
    int accountType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_add);
        ButterKnife.bind(this);
        initTopbar();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_add;
    }


    /**
     * Puts the title and an inflated back view into the top bar; tapping the back view simply
     * finishes the activity.
     */
    private void initTopbar() {
        toolbar.setTitle("添加收款账号");

        View backview = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        View backButton = backview.findViewById(R.id.ll_backlayout);
        backButton.setOnClickListener(view -> finish());
        toolbar.addLeftView(backview, R.id.topbar_left_back_button);

    }

    @OnClick({R.id.txt_sel, R.id.bank_item, R.id.btn_zunlin})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.txt_sel:

                backsel();
                break;
            case R.id.bank_item:
                Intent intent;
                // The intent comes from RouteBase, looked up by its label, and is started with
                // request code 99.
                intent = RouteBase.getInten(this, "银行卡列表");
                startActivityForResult(intent, 99);
                break;

            case R.id.btn_zunlin:
                submit();
                break;
        }
    }

    /**
     * Kept as a field so the sheet's click listener can turn the tapped position back into the
     * matching account type entry.
     */
    List<appconfig.DataBean.AccountBean> list;

    void backsel() {

        QMUIBottomSheet.BottomListSheetBuilder sheet = new QMUIBottomSheet.BottomListSheetBuilder(this);
        appconfig app = GlobalConfig.get_config();
        // Without a loaded config no sheet is shown, so accountType stays -1 and submit() keeps
        // rejecting.
        if (app != null) {
            list = new ArrayList<>();
            list = GlobalConfig.get_config().getData().getAccount_type();
            for (int i1 = 0; i1 < list.size(); i1++) {
                // Each bank name is used as both the row label and its tag; the tag is what ends
                // up shown in txtSel.
                sheet.addItem(list.get(i1).getBankname(), list.get(i1).getBankname());
            }
            sheet.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                // Positions follow the order in which items were added from list, so position 0
                // maps to list.get(0).
                accountType = list.get(position).getType();
                // Only type 1 shows the bank row; picking any other type hides it again, even if
                // an earlier pick had shown it.
                if (accountType == 1) {
                    bankItem.setVisibility(View.VISIBLE);

                } else {
                    bankItem.setVisibility(View.GONE);
                }
                txtSel.setText(tag);
                dialog.dismiss();
            }).build().show();
        }
    }


    void submit() {

        // Trimming means input made only of spaces counts as empty and is rejected.
        String str = zhanghaoTxt.getText().toString().trim();
        // The account is checked before the method, so an empty form first asks for the account
        // number.
        if (TextUtils.isEmpty(str)) {
            dialogShow("请输入账号!");
        } else if (accountType == -1) {
            dialogShow("请选择收款方式！");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("bankno", zhanghaoTxt.getText().toString().trim());
            // The type is sent as a decimal string, e.g. accountType 2 becomes "2".
            map.put("type", "" + accountType);
            // Posts the map to v1/bank-add. On success the activity finishes, which lets a caller
            // that started it for a result reload its list.
            newGsonRequest<ResponseData> addbank = new newGsonRequest<>(this, "v1/bank-add", ResponseData.class, map, response -> {
                if (response.success) {

                    finish();
                } else {
                    // A rejected account keeps the form open with the input for a correction.
                    dialogShow(response.msg);
                }
            }, error -> {
                // Network or parsing failures only show a generic message; the form stays filled
                // so the user can retry.
                dialogShow("系统错误");
            });
            // Sent through the app-wide Volley queue; Volley delivers both callbacks on the main
            // thread, so they can touch views directly.
            MyApp.volleyQueue.add(addbank);
        }
    }
}
