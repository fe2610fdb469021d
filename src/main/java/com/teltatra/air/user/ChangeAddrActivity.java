/*
 * Edits the user's address. A three-level province/city/district picker built from the region.json
 * asset chooses the region and its code, and a text field holds the detail address. onCreate fills
 * both from the UserInfo extra and builds the picker once. The picker callback overwrites region
 * and addrCode, and the save click sends the detail text with addrCode; on success it posts a
 * ChangedAddrEvent and closes.
 */
package com.teltatra.air.user;

import android.content.res.AssetManager;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.R;
import com.teltatra.air.model.Region;
import com.teltatra.air.model.UserInfo;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.utils.EventUtil;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.StringUtil;
import com.teltatra.air.utils.SystemUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeAddrActivity extends BaseActivity {

    @BindView(R.id.tvRegionContent)
    protected TextView tvRegionContent;
    @BindView(R.id.addr)
    TextView addr;
    @BindView(R.id.edtAddrContent)
    protected EditText edtAddrContent;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.btnSave)
    Button btnSave;

    /**
     * onCreate fills it from the user's district; picking a district replaces it.
     */
    protected long addrCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_addr);
        unbinder = ButterKnife.bind(this);

        setRightVisible(View.GONE);
        setTitle("修改地址");

        // Without a UserInfo extra the fields stay empty and addrCode keeps its default 0 until a
        // district is picked. A user with no district also keeps 0.
        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        if (userInfo != null) {
            region = StringUtil.getRegion(userInfo.getDistrict());
            tvRegionContent.setText(region);
            edtAddrContent.setText(userInfo.getAddrDetail());
            if (userInfo.getDistrict() != null) {
                addrCode = userInfo.getDistrict().getAddrCode();
            }
        }

        // Built once here, so each tap on the region text only shows it.
        optionsPickerView = initPicker();
    }


    @OnClick({R.id.edtAddrContent, R.id.ivClear, R.id.btnSave, R.id.tvRegionContent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                final KProgressHUD loading = LoadingUtil.showLoading(this);
                // The request sends the typed detail text and the current addrCode. The region
                // text is not sent; it is only joined with the detail into the event, so region
                // "XY" and detail "12" give "XY12".
                final String addr = edtAddrContent.getText().toString();
                UserApi.changeAddress(addr, addrCode, new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        Toast.makeText(ChangeAddrActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventUtil.ChangedAddrEvent(region + addr));
                        loading.dismiss();
                        finish();
                    }

                    @Override
                    public void onFalseOnUiThread(ErrorCode errorCode) {
                        super.onFalseOnUiThread(errorCode);
                        Toast.makeText(ChangeAddrActivity.this, errorCode.toString(), Toast.LENGTH_SHORT).show();
                        loading.dismiss();
                    }
                });
                break;
            case R.id.ivClear:
                // Clears the detail text in place; nothing is sent until save.
                edtAddrContent.getText().clear();
                break;
            case R.id.tvRegionContent:
                optionsPickerView.show();
                // The soft keyboard is closed while the picker is shown.
                SystemUtil.hideKeyboard(this);
                break;
            // A tap on the detail field itself is bound but falls here and does nothing.
            default:
                break;
        }
    }

    OptionsPickerView optionsPickerView;
    protected String region;

    /**
     * Turns the parsed region tree into the picker's parallel lists. cities gets one entry per
     * province, null included, while countries gets an entry only for provinces whose city list is
     * non-null, holding one district list per city.
     */
    private OptionsPickerView initPicker() {
        String json = getJson();
        Gson gson = new Gson();
        Region reg = gson.fromJson(json, Region.class);
        List<List<Region.City>> options2Items = new ArrayList<>();
        List<List<List<Region.Country>>> options3Items = new ArrayList<>();
        for (final Region.Province province : reg.getProvince()) {
            options2Items.add(province.getCity());
            if (province.getCity() != null) {
                List<List<Region.Country>> options3Item = new ArrayList<>();
                for (final Region.City city : province.getCity()) {
                    options3Item.add(city.getCountry());
                }
                options3Items.add(options3Item);
            }
        }
        return initPicker(reg.getProvince(), options2Items, options3Items);
    }

    /**
     * Builds the picker with title, colours and text sizes. The selection listener reads the same
     * three lists passed to setPicker, so options1 to options3 index them level by level.
     */
    private OptionsPickerView initPicker(final List<Region.Province> provinces, final List<List<Region.City>> cities, final List<List<List<Region.Country>>> countries) {
        int color = getResources().getColor(R.color.colorPrimary);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                region = provinces.get(options1).getPickerViewText()
                        + cities.get(options1).get(options2).getPickerViewText()
                        + countries.get(options1).get(options2).get(options3).getPickerViewText();
                tvRegionContent.setText(region);
                // The selected district's code replaces addrCode, so a later save sends the new
                // district even when the detail text is unchanged.
                addrCode = countries.get(options1).get(options2).get(options3).addrCode;
            }
        }).setTitleText("省市区选择").setDividerColor(getResources().getColor(R.color.colorDivider)).setTextColorCenter(color).setTitleSize(12).setContentTextSize(14).setSubmitColor(color).setCancelColor(color).build();

        pvOptions.setPicker(provinces, cities, countries);//三级选择器
        return pvOptions;
    }

    /**
     * Reads the asset line by line and joins the lines with no separator. On an IOException the
     * trace is printed and whatever was read so far is returned.
     */
    private String getJson() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
