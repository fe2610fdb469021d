/*
 * A feedback screen built on BaseActivity: onCreate loads its layout, requests the issue
 * categories and turns each category into a radio button whose tag holds the category id. submit
 * checks that a category is checked and that the description is not empty. It then sends both,
 * with an empty list, to FeedbackApi. Both network callbacks run on the UI thread, so they touch
 * views directly.
 */
package com.teltatra.air;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.teltatra.air.model.IssueListResult;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.FeedbackApi;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: one category from the server's list (the first preselected), a description, submit.
 * Success closes the screen; a failure is shown and the screen stays.
 */
public class FeedbackActivity extends BaseActivity {

    RadioGroup rgCategory;
    EditText edtDescr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        setRightVisible(View.GONE);

        rgCategory = findViewById(R.id.rgCategory);
        edtDescr = findViewById(R.id.edtDescr);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The buttons are added only when the list arrives, so until then nothing can be checked
        // and submit stops at its first check.
        FeedbackApi.getIssueList(new SimpleResultCallback<List<IssueListResult.Issue>>() {
            @Override
            public void onSuccessOnUiThread(List<IssueListResult.Issue> issues) {
                // A null list leaves the group empty; an empty list also ends with nothing
                // checked.
                if (issues == null) return;
                for (IssueListResult.Issue issue : issues) {
                    RadioButton rb = new RadioButton(mThis);
                    rb.setText(issue.name);
                    rb.setTag(issue.id);
                    rgCategory.addView(rb);
                }
                if (rgCategory.getChildCount() > 0) {
                    rgCategory.check(rgCategory.getChildAt(0).getId());
                }
            }

            @Override
            public void onFailOnUiThread(ErrorCode errorCode) {
                ToastUtil.show(mThis, errorCode.toString());
            }
        });
    }

    private void submit() {
        String descr = edtDescr.getText().toString();
        // When nothing is checked, the checked id is -1 and findViewById returns null.
        View checked = rgCategory.findViewById(rgCategory.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtil.show(mThis, "请选择问题类型");
            return;
        }
        // Only emptiness is checked, so a description of spaces passes.
        if (TextUtils.isEmpty(descr)) {
            ToastUtil.show(mThis, "请输入问题描述");
            return;
        }
        // The tag set from issue.id is read back as a Long for the request; the third argument is
        // always an empty list.
        FeedbackApi.submitIssue(descr, (Long) checked.getTag(), new ArrayList<String>(), new BooleanResultCallback() {
            @Override
            public void onTrueOnUiThread() {
                ToastUtil.show(mThis, "提交成功");
                finish();
            }

            @Override
            public void onFalseOnUiThread(ErrorCode errorCode) {
                ToastUtil.show(mThis, errorCode.toString());
            }
        });
    }
}
