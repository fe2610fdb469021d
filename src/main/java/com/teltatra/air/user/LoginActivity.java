/*
 * Runs the login screen: it fills in a cached phone and password, logs in with them automatically
 * when both exist, and otherwise waits for manual login. A wxBindCode from onNewIntent turns the
 * login button into a bind action that links the account through UserApi.bindUser. A WeChat login
 * event arriving on EventBus skips the form. Every successful path ends in goMain, which opens
 * MainActivity, finishes this screen, registers a push alias for the user id and sets
 * MWApp.logined.
 */
package com.teltatra.air.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.MWApp;
import com.teltatra.air.MainActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.LoginResult;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.utils.CacheUtil;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.MwLog;
import com.teltatra.air.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.UTrack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends FragmentActivity {

    /**
     * Log tag taken from the runtime class name.
     */
    public final String TAG = getClass().getSimpleName();

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.edtPwd)
    EditText edtPwd;
    @BindView(R.id.ivEye)
    ImageView ivEye;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.wchat)
    LinearLayout wchat;
    @BindView(R.id.register)
    TextView register;
    Unbinder unbinder;

    /**
     * Alias for this activity, used as the context inside anonymous callbacks.
     */
    private LoginActivity mThis = this;
    /**
     * Null until onNewIntent supplies one; while it is set, the login button calls bind() instead
     * of login().
     */
    String wxBindCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing task was brought to the front; don't show a second login screen
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_login);

            // The shared action bar's left item is hidden on this screen.
            findViewById(R.id.action_bar_left).setVisibility(View.GONE);

            unbinder = ButterKnife.bind(this);

            // Credentials saved by CacheUtil; when both are present they drive the automatic login
            // at the end of onCreate.
            String phone = CacheUtil.getPhone(this);
            final String pwd = CacheUtil.getPwd(this);
            edtPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        ivClear.setVisibility(View.GONE);
                    } else {
                        ivClear.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The phone watcher is attached first, so restoring the phone here also shows the
            // clear icon.
            edtPhone.setText(phone);
            // Puts the cursor after the restored number.
            edtPhone.setSelection(phone.length());

            // This runs before the password watcher is attached, so restoring the password does
            // not change the eye icon's visibility.
            edtPwd.setText(pwd);

            edtPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        ivEye.setVisibility(View.GONE);
                    } else {
                        ivEye.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Pressing Enter in the password field hides the keyboard and calls login(), whether
            // or not wxBindCode is set.
            edtPwd.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        login();
                    }
                    // Returning false lets the key event go on to the field's default handling.
                    return false;
                }
            });

            // Registered before the automatic login so a WeChat login event can be received while
            // this screen lives.
            EventBus.getDefault().register(this);

            if (!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(pwd)) {
                login();
            }
        }
    }

    @OnClick({2131165290, R.id.ivClear, R.id.login, R.id.ivEye, R.id.forget, R.id.register, R.id.wchat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                // Once a bind code has arrived, the same button links the account instead of
                // logging in.
                if (wxBindCode != null) {
                    bind();
                } else {
                    login();
                }
                break;
            case R.id.ivClear:
                edtPhone.getText().clear();
                break;
            case R.id.ivEye:
                String pwd = edtPwd.getText().toString();
                // Any method other than the show-plain-text singleton counts as hidden, so the
                // first tap reveals the password and the next hides it.
                if (edtPwd.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the display method changes.
                edtPwd.setSelection(pwd.length());
                break;
            case R.id.register:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.forget:
                Intent findIntent = new Intent(this, FindPasswordActivity.class);
                findIntent.putExtra("find", true);
                startActivity(findIntent);
                break;
            case R.id.wchat:
                // Builds a WeChat authorization request with the user-info scope and hands it to
                // the WeChat app through the SDK.
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
                api.registerApp("YOUR_WX_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                break;
        }
    }

    /**
     * Checks the same fields as login(), then sends the phone, the password and the stored
     * wxBindCode to UserApi.bindUser; success goes to the main screen with the returned user id.
     */
    private void bind() {
        if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(edtPwd.getText().toString())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        final KProgressHUD loading = LoadingUtil.showLoading(mThis);

        UserApi.bindUser(edtPhone.getText().toString(), edtPwd.getText().toString(), wxBindCode,
                new SimpleResultCallback<LoginResult>() {
            @Override
            public void onSuccessOnUiThread(final LoginResult user) {
                goMain(user.getUserInfo().getId());
                loading.dismiss();
            }

            @Override
            public void onFailOnUiThread(ErrorCode responseCode) {
                loading.dismiss();
                ToastUtil.show(mThis, responseCode.toString());
            }
        });
    }

    private void login() {
        if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edtPwd.getText().toString())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        final KProgressHUD dialog = LoadingUtil.showLoading(this);
        // getEditableText returns the same content that the checks above read through getText.
        UserApi.login(edtPhone.getEditableText().toString(), edtPwd.getEditableText().toString(),
                new SimpleResultCallback<LoginResult>() {
                    @Override
                    public void onSuccessOnUiThread(LoginResult user) {
                        goMain(user.getUserInfo().getId());
                        // goMain has called finish(); the dialog is dismissed before the window goes.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailOnUiThread(ErrorCode responseCode) {
                        Toast.makeText(LoginActivity.this, responseCode.toString(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A null extra leaves the wchat entry and the button label unchanged.
        wxBindCode = intent.getStringExtra("wxBindCode");
        MwLog.d(TAG, "onNewIntent: " + wxBindCode);
        if (wxBindCode != null) {
            wchat.setVisibility(View.GONE);
            login.setText("绑定");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUtil.WXLoginEvent event) {
        goMain(event.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The screen is finished before the push alias is set; the alias call only needs
     * MWApp.pushAgent, not this activity's views.
     */
    private void goMain(long id) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

        // The long id becomes a string alias, for example 42 becomes "42", registered under the
        // "miiot_push" type; the callback only logs the result.
        MWApp.pushAgent.setAlias(id + "", "miiot_push", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                MwLog.d(TAG, "addAlias: " + isSuccess + ", " + message);
            }
        });
        // Marked after the main screen has been started, so this flag is set on every path that
        // reaches goMain.
        MWApp.logined = true;
    }
}
