/*
 * Sign-up form with phone number, SMS captcha and password fields; a boolean "find" extra chooses
 * the captcha type sent with the request. Typing a phone number enables the captcha button.
 * Tapping it requests a code and, on success, starts a TimerRunnable that keeps the button
 * unclickable behind a countdown label. btnCaptcha's clickable flag is shared state that the click
 * handler, the countdown and the text watcher all read or write. Register validates each field in
 * turn, submits to UserApi.register and closes the screen on success.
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
import com.teltatra.air.utils.ThreadPool;
import com.teltatra.air.utils.ToastUtil;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.edtCaptcha)
    EditText edtCaptcha;
    @BindView(R.id.btnCaptcha)
    Button btnCaptcha;
    @BindView(R.id.edtPwd)
    EditText edtPwd;
    @BindView(R.id.edtConfirmPwd)
    EditText edtConfirmPwd;
    @BindView(R.id.btnRegister)
    Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInsState) {
        super.onCreate(savedInsState);
        setContentView(R.layout.activity_register);

        unbinder = ButterKnife.bind(this);
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (btnCaptcha.isClickable() == false)
                    return;

                if (TextUtils.isEmpty(editable.toString())) {
                    btnCaptcha.setTextColor(getResources().getColor(R.color.colorDivider));
                    btnCaptcha.setEnabled(false);
                }
                else {
                    btnCaptcha.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btnCaptcha.setEnabled(true);
                }
            }
        });

        setTitle("注册");
        setRightVisible(View.GONE);
    }

    @OnClick({R.id.btnCaptcha, R.id.btnRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCaptcha:
                // Guards the request; the number is sent as typed, with no format check.
                if (TextUtils.isEmpty(edtPhone.getText())) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                // A true "find" extra maps to 1 and false or absent maps to 0 in the captcha
                // request.
                boolean forget = getIntent().getBooleanExtra("find", false);
                // Made unclickable before the request goes out, so repeated taps cannot send
                // several captchas while one is pending.
                btnCaptcha.setClickable(false);
                UserApi.sendCaptcha(edtPhone.getText().toString(), (forget ? 1 : 0),
                                    new BooleanResultCallback() {
                                        @Override
                                        public void onTrueOnUiThread() {
                                            Toast.makeText(RegisterActivity.this, "验证码已发送",
                                                           Toast.LENGTH_SHORT).show();
                                            // Posted at once with 60. The first run drops it to
                                            // 59, so the label counts from 59 down to 1 in
                                            // one-second steps and the button returns after about
                                            // a minute.
                                            ThreadPool.getUiHandler().post(new TimerRunnable(60));
                                        }

                                        @Override
                                        public void onFalseOnUiThread(ErrorCode errorCode) {
                                            // On failure the button is clickable again, so the
                                            // user can retry at once.
                                            btnCaptcha.setClickable(true);
                                            ToastUtil.show(mThis, errorCode.toString());
                                        }
                                    });
                break;
            case R.id.btnRegister:
                // The checks run in this order; the first failure shows its message and stops, and
                // the request is sent only when all of them pass.
                if (TextUtils.isEmpty(edtPhone.getText())) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(edtCaptcha.getText())) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(edtPwd.getText())) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(edtConfirmPwd.getText())) {
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Exact string comparison, so even a trailing space counts as a mismatch.
                if (edtConfirmPwd.getText().toString().equals(edtPwd.getText().toString()) == false) {
                    Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Cancellable, so the user can dismiss the spinner while the request keeps
                // running; both callbacks dismiss it again either way.
                KProgressHUD dialog = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setAnimationSpeed(1)
                        .setDimAmount(0.5f)
                        .show();

                UserApi.register(edtPhone.getText().toString(),
                                 edtPwd.getText().toString(),
                                 edtCaptcha.getText().toString(),
                                 new BooleanResultCallback() {
                                     @Override
                                     public void onTrueOnUiThread() {
                                         dialog.dismiss();
                                         // Success closes this screen and returns to whichever
                                         // activity launched it.
                                         RegisterActivity.this.finish();
                                     }

                                     @Override
                                     public void onFalseOnUiThread(ErrorCode errorCode) {
                                         dialog.dismiss();
                                         ToastUtil.show(mThis, errorCode.toString());
                                     }
                                 });
            break;
        }
    }

    // Counts down the captcha resend button once per second
    private class TimerRunnable implements Runnable{
        /**
         * Seconds remaining. It is decremented before use, so the starting value itself is never
         * shown.
         */
        int index;

        TimerRunnable(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            // Stops rescheduling once the activity is finishing, which ends the chain of delayed
            // posts.
            if (isFinishing())
                return;

            index--;
            if (index > 0) {
                // Re-applied on every tick, so the text watcher keeps skipping edits until the
                // count ends.
                btnCaptcha.setClickable(false);
                btnCaptcha.setTextColor(getResources().getColor(R.color.color999));
                btnCaptcha.setText("重新发送("+index+")");
                ThreadPool.getUiHandler().postDelayed(this, 1000);
            }
            else {
                // At zero the original label and active color come back and the button can be
                // tapped again; the text watcher then resumes reacting to edits.
                btnCaptcha.setClickable(true);
                btnCaptcha.setText("获取验证码");
                btnCaptcha.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }
}
