/*
 * Edits the user's nickname. onCreate fills the field from the "nickname" extra, and the save
 * click sends the field text through UserApi.changeUserInfo. On success it posts a
 * ChangedNickNameEvent with the new name and finishes; on failure it shows the error and stays
 * open.
 */
package com.teltatra.air.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;

import org.greenrobot.eventbus.EventBus;

public class ChangeNicknameActivity extends BaseActivity {

    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.edtNickName)
    EditText edtNickName;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.btnSave)
    Button btnSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_name);
        unbinder = ButterKnife.bind(this);

        setRightVisible(View.GONE);
        setTitle("修改昵称");

        String nickName = getIntent().getStringExtra("nickname");
        edtNickName.setText(nickName);
    }

    @OnClick({R.id.edtNickName, R.id.ivClear, R.id.btnSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // Only nickName is set on the UserType, so this request carries just the new name.
                // The same object supplies the name for the event after success.
                final UserApi.UserType userType = new UserApi.UserType();
                userType.nickName = edtNickName.getText().toString();
                final KProgressHUD loading = LoadingUtil.showLoading(this);
                UserApi.changeUserInfo(userType, new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        Toast.makeText(ChangeNicknameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventUtil.ChangedNickNameEvent(userType.nickName));
                        loading.dismiss();
                        finish();
                    }

                    @Override
                    public void onFalseOnUiThread(ErrorCode errorCode) {
                        super.onFalseOnUiThread(errorCode);
                        Toast.makeText(ChangeNicknameActivity.this, errorCode.toString(), Toast.LENGTH_SHORT).show();
                        loading.dismiss();
                    }
                });
                break;
            case R.id.ivClear:
                // Clears the field without a request; the change is sent only on save.
                edtNickName.getText().clear();
                break;
            // Taps on the edit field are bound too, but they land here and do nothing.
            default:
                break;
        }
    }
}
