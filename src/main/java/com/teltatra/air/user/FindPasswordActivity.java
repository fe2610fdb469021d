/*
 * Reuses the registration screen as a password-reset form by changing its button text and title.
 * Clicks on the register button call UserApi.resetPwd with the phone, the password and the captcha
 * typed into the inherited fields. Any other click goes back to RegisterActivity's handler.
 */
package com.teltatra.air.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.R;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.UserApi;

public class FindPasswordActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has to have set up btnRegister before its text can be
        // changed.
        btnRegister.setText("修改");
        setTitle("找回密码");
    }

    @Override
    public void onViewClicked(View view) {
        // Only the submit button is taken over here; clicks on every other view keep the parent's
        // behaviour.
        if (view.getId() == R.id.btnRegister) {
            // The dialog is cancellable, so the user can close it early; both callbacks still call
            // dismiss on it.
            final KProgressHUD dialog = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f)
                    .show();
            // No empty-field checks run on this path; the three fields are sent exactly as typed.
            UserApi.resetPwd(edtPhone.getText().toString(),
                    edtPwd.getText().toString(),
                    edtCaptcha.getText().toString(),
                    new BooleanResultCallback() {
                        @Override
                        public void onTrueOnUiThread() {
                            dialog.dismiss();
                            Toast.makeText(FindPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // On success the screen closes; on failure below, the error code's
                            // text is shown and the form stays open.
                            finish();
                        }

                        @Override
                        public void onFalseOnUiThread(ErrorCode responseCode) {
                            dialog.dismiss();
                            Toast.makeText(FindPasswordActivity.this, responseCode.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            super.onViewClicked(view);
        }
    }

}
