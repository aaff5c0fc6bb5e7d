/*
 * Feedback form page. The text box shows a live character count, and tapping the surrounding area
 * focuses the box and opens the keyboard. The submit button posts the text to v1/feedback through
 * the shared Volley queue. A success clears the box, and any failure shows a dialog. The bindings
 * made in onCreateView are released in onDestroyView, which nulls the bound views, so the response
 * handler checks for that before touching them.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;

import java.util.HashMap;
import java.util.Map;

public class FeedbackFragment extends Fragment {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_feedback_number)
    TextView tvNumber;
    @BindView(R.id.btn_feedback)
    Button btnFeedback;
    /**
     * Holds the ButterKnife binding from onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        unbinder = ButterKnife.bind(this, view);


        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Counts UTF-16 chars of the whole text, so a character outside the basic plane
                // counts as two.
                String text = etFeedback.getText().toString();
                tvNumber.setText("" + text.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.ll_feedback, R.id.btn_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback:
                // Focusability is turned back on here because a successful submission turns it
                // off.
                etFeedback.setFocusable(true);
                etFeedback.setFocusableInTouchMode(true);
                etFeedback.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etFeedback, 0);
                break;
            case R.id.btn_feedback:
                // Only an empty box is rejected; text made only of spaces is sent as it is.
                if (TextUtils.isEmpty(etFeedback.getText().toString())) {
                    MyHelp.dialogShow(getActivity(), "请输入反馈内容");
                } else {
                    commitFeed();
                }
                break;
        }
    }

    /**
     * Sends the untrimmed text as the single "content" field.
     */
    private void commitFeed() {
        Map<String, String> map = new HashMap<>();
        map.put("content", etFeedback.getText().toString());
        newGsonRequest feedbackRequest = new newGsonRequest<>(getActivity(), "v1/feedback", Baseresponse.class, map,
                response -> {
                    // The view was destroyed (and unbound) while the request was in flight.
                    if (etFeedback == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        MyHelp.dialogShow(getActivity(), "反馈成功");
                        etFeedback.clearComposingText();
                        // Turning off focusability drops focus from the box, so a tap on
                        // ll_feedback is needed before typing again.
                        etFeedback.setFocusable(false);
                        etFeedback.setText("");
                    } else {
                        MyHelp.dialogShow(getActivity(), response.getMsg());
                    }
                }, error -> {
                    MyHelp.dialogShow(getActivity(), "系统错误");
        }
        );
        MyApp.volleyQueue.add(feedbackRequest);
    }
}
