/*
 * Runs a change-password form that needs the phone number, an SMS captcha, the old password and
 * the new password typed twice. A text watcher on the phone field greys out and disables the
 * captcha button while the field is empty. Both buttons route to onViewClicked, which checks the
 * fields and then calls UserApi. A successful captcha send starts TimerRunnable on the UI handler,
 * which re-posts itself once a second to count the button down before enabling it again.
 */
package com.teltatra.air.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.R;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.ThreadPool;

public class ChangePwdActivity extends BaseActivity {
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.btnCaptcha)
    Button btnCaptcha;
    @BindView(R.id.edtCaptcha)
    EditText edtCaptcha;
    @BindView(R.id.edtOldPwd)
    EditText edtOldPwd;
    @BindView(R.id.edtNewPwd)
    EditText edtNewPwd;
    @BindView(R.id.edtConfirmNewPwd)
    EditText edtConfirmNewPwd;
    @BindView(R.id.btnChange)
    Button btnChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Views must be bound before the listener below touches edtPhone and btnCaptcha; the
        // Unbinder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this);

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clickability is only updated here, when the text changes, so the captcha click
                // handler still checks for an empty phone number itself.
                if (TextUtils.isEmpty(s.toString())) {
                    btnCaptcha.setTextColor(getResources().getColor(R.color.colorDivider));
                    btnCaptcha.setClickable(false);
                } else {
                    btnCaptcha.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btnCaptcha.setClickable(true);
                }
            }
        });

        setTitle("修改密码");
        setRightVisible(View.GONE);
    }

    @OnClick({R.id.btnCaptcha, R.id.btnChange})
    public void onViewClicked(View view) {
        // Both buttons share this handler through the binding class, so it tells them apart by
        // view id.
        switch (view.getId()) {
            case R.id.btnCaptcha:
                if (TextUtils.isEmpty(edtPhone.getText())) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nothing is overridden for the failure case, so a failed send shows no toast here
                // and starts no countdown.
                UserApi.sendCaptcha(edtPhone.getText().toString(), 0, new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        Toast.makeText(ChangePwdActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        // Starting at 60 means the first run, posted at once, shows 59, and the
                        // run about 59 seconds later reaches 0 and enables the button again.
                        ThreadPool.getUiHandler().post(new TimerRunnable(60));
                    }
                });
                break;
            case R.id.btnChange:
                // Checks run in screen order and each returns on failure, so only the first
                // problem is reported.
                if (TextUtils.isEmpty(edtPhone.getText())) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edtCaptcha.getText())) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edtOldPwd.getText())) {
                    Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edtNewPwd.getText())) {
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edtConfirmNewPwd.getText())) {
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An exact string comparison, so a trailing space in only one field counts as a
                // mismatch.
                if (!edtConfirmNewPwd.getText().toString().equals(edtNewPwd.getText().toString())) {
                    Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The loading dialog is dismissed in both callbacks below, so it never outlives
                // the request.
                final KProgressHUD dialog = LoadingUtil.showLoading(this);
                // Arguments go in the order phone, new password, old password, captcha; keep that
                // order when editing.
                UserApi.changePwd(edtPhone.getText().toString(), edtNewPwd.getText().toString(), edtOldPwd.getText().toString(), edtCaptcha.getText().toString(), new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        dialog.dismiss();
                        Toast.makeText(ChangePwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // Closes the screen only on success; after a failure the user stays here
                        // with the fields intact to retry.
                        finish();
                    }

                    @Override
                    public void onFalseOnUiThread(ErrorCode responseCode) {
                        dialog.dismiss();
                        Toast.makeText(ChangePwdActivity.this, responseCode.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

                break;
        }
    }

    /**
     * Counts the captcha button down one second at a time by re-posting itself to the UI handler
     * until index reaches zero.
     */
    private class TimerRunnable implements Runnable {

        /**
         * Seconds left, decremented before each display, so the label shows one less than the
         * starting value.
         */
        int index;

        TimerRunnable(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            // Stops the chain once the activity is finishing, so no more callbacks are queued
            // against its views.
            if (isFinishing()) {
                return;
            }
            index--;
            if (index > 0) {
                btnCaptcha.setClickable(false);
                btnCaptcha.setTextColor(getResources().getColor(R.color.color999));
                btnCaptcha.setText("重新发送(" + index + ")");
                // Re-posting this same instance keeps one counter object alive across the whole
                // countdown.
                ThreadPool.getUiHandler().postDelayed(this, 1000);
            } else {
                // Final step: the label and colour go back to the idle state and no further post
                // is made.
                btnCaptcha.setClickable(true);
                btnCaptcha.setText("获取验证码");
                btnCaptcha.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }
}
