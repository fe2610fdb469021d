/*
 * Dialog that shows the remaining life of a device's filters as read-only seek bars, with a reset
 * button for each filter. The constructor only stores the device id and the status list. onStart
 * inflates the layout, binds the views, blocks touches on the bars, and fills, shows and colours
 * the row whose position equals each status's strainerIndex. A reset button sends a control
 * command for that filter index through DeviceApi. On success the bar returns to 100% with the
 * normal drawable, and on failure the error is shown in a toast. dismiss unbinds the views that
 * onStart bound.
 */
package com.teltatra.air.device;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltatra.air.R;
import com.teltatra.air.model.StrainerStatusResult;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.utils.ToastUtil;

import java.util.List;

/**
 * 滤网状态对话框
 */
public class ResetStrainerDialog extends AlertDialog {

    /**
     * The five filter rows. Their order in the arrays built in onStart is the filter index, 0 to
     * 4.
     */
    @BindView(R.id.llInit)
    LinearLayout llInit;
    @BindView(R.id.seekBar1)
    SeekBar seekBar1;
    @BindView(R.id.tvProgress1)
    TextView tvProgress1;

    @BindView(R.id.llCh2O)
    LinearLayout llCh2O;
    @BindView(R.id.seekBar2)
    SeekBar seekBar2;
    @BindView(R.id.tvProgress2)
    TextView tvProgress2;

    @BindView(R.id.llChuJun)
    LinearLayout llChuJun;
    @BindView(R.id.seekBar3)
    SeekBar seekBar3;
    @BindView(R.id.tvProgress3)
    TextView tvProgress3;

    @BindView(R.id.llTvoc)
    LinearLayout llTvoc;
    @BindView(R.id.seekBar4)
    SeekBar seekBar4;
    @BindView(R.id.tvProgress4)
    TextView tvProgress4;

    @BindView(R.id.llChaoGaoXiao)
    LinearLayout llChaoGaoXiao;
    @BindView(R.id.seekBar5)
    SeekBar seekBar5;
    @BindView(R.id.tvProgress5)
    TextView tvProgress5;

    @BindView(R.id.tvChuXiao)
    TextView tvChuXiao;
    @BindView(R.id.tvJiaQuan)
    TextView tvJiaQuan;
    @BindView(R.id.tvChuJun)
    TextView tvChuJun;
    @BindView(R.id.tvTVOC)
    TextView tvTVOC;
    @BindView(R.id.tvGaoXiao)
    TextView tvGaoXiao;

    /**
     * Reset buttons 1 to 5 map to filter indexes 0 to 4 in onViewClicked.
     */
    @BindView(R.id.btnReset1)
    TextView btnReset1;
    @BindView(R.id.btnReset2)
    TextView btnReset2;
    @BindView(R.id.btnReset3)
    TextView btnReset3;
    @BindView(R.id.btnReset4)
    TextView btnReset4;
    @BindView(R.id.btnReset5)
    TextView btnReset5;

    @BindView(R.id.btOK)
    Button btOK;
    /**
     * Hidden as soon as the status list has at least one entry.
     */
    @BindView(R.id.tvNoStrainer)
    TextView tvNoStrainer;

    String deviceID;

    // 设备各滤网的状态
    List<StrainerStatusResult.StrainerStatus> strainerStatuses;
    /**
     * Returning true consumes every touch, so the bars cannot be dragged and their progress
     * changes only from code.
     */
    View.OnTouchListener disableTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };


    Unbinder unbinder;
    /**
     * Kept as a field so the reset callback can reach a bar by filter index.
     */
    SeekBar[] seekBars;

    /**
     * strainerStatuses must not be null, because onStart calls size() on it.
     */
    public ResetStrainerDialog(Context context, String deviceID, List<StrainerStatusResult.StrainerStatus>
            strainerStatuses) {
        super(context);
        this.deviceID = deviceID;
        this.strainerStatuses = strainerStatuses;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The content is set in onStart, so every start inflates and binds again.
        setContentView(R.layout.view_strainer_warning);
        unbinder = ButterKnife.bind(this);


        TextView[] tvProgress = {tvProgress1, tvProgress2, tvProgress3, tvProgress4, tvProgress5};
        seekBars = new SeekBar[]{seekBar1, seekBar2, seekBar3, seekBar4, seekBar5};
        for (SeekBar seekBar : seekBars) {
            seekBar.setOnTouchListener(disableTouch);
        }
        TextView[] tvTitle = {tvChuXiao, tvJiaQuan, tvChuJun, tvTVOC, tvGaoXiao};
        View[] llArray = {llInit, llCh2O, llChuJun, llTvoc, llChaoGaoXiao};


        int size = strainerStatuses.size();
        if (size > 0) {
            tvNoStrainer.setVisibility(View.GONE);
        }

        for (int i = 0; i < size; i++) {
            StrainerStatusResult.StrainerStatus strainerStatus = strainerStatuses.get(i);
            int value = strainerStatus.reaminingRatio;
            // 滤网序号
            int index = strainerStatus.strainerIndex;
            // A status whose index is 5 or more is skipped. For example, a value of 15 shows
            // "15%", sets progress 15 and gets the red drawable.
            if (index < tvProgress.length) {
                tvProgress[index].setText(value + "%");
                seekBars[index].setProgress(value);

                // The threshold is inclusive: 20 turns red and 21 keeps the default drawable.
                if (value <= 20) {
                    seekBars[index].setProgressDrawable(getContext().getDrawable(R.drawable.layer_seeker_bar_red));
                }
                tvTitle[index].setText(strainerStatus.strainerName);
                llArray[index].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinds after the dialog closes, so the bound fields must not be used after dismiss.
        unbinder.unbind();
    }

    // 各滤网行的控件、重置按钮和确定按钮
    @OnClick({2131165481, 2131165594, 2131165241, 2131165482, 2131165595, 2131165242, 2131165483, 2131165596,
            2131165243, 2131165484, 2131165597, 2131165244, 2131165485, 2131165598, 2131165245, 2131165231})
    public void onViewClicked(View view) {
        // Reset buttons send their row's index and btOK closes the dialog. Other listed views fall
        // to default and do nothing.
        switch (view.getId()) {
            case R.id.btnReset1:
                resetStrainer(seekBar1, tvProgress1, 0);
                break;
            case R.id.btnReset2:
                resetStrainer(seekBar2, tvProgress2, 1);
                break;
            case R.id.btnReset3:
                resetStrainer(seekBar3, tvProgress3, 2);
                break;
            case R.id.btnReset4:
                resetStrainer(seekBar4, tvProgress4, 3);
                break;
            case R.id.btnReset5:
                resetStrainer(seekBar5, tvProgress5, 4);
                break;
            case R.id.btOK:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * 重置滤网寿命
     */
    private void resetStrainer(final SeekBar view, final TextView progressTv, int index) {
        DeviceApi.ControlType controlType = new DeviceApi.ControlType();
        // resetStrainerIndex tells the device which filter to reset, using the same 0-based index
        // as the rows.
        controlType.resetStrainerIndex = index;
        DeviceApi.controlDevice(deviceID, controlType, new BooleanResultCallback() {
            @Override
            public void onTrueOnUiThread() {
                // Success updates the bar through seekBars[index], the same index the command was
                // sent with, and switches back to the normal drawable in case it was red.
                seekBars[index].setProgress(100);
                seekBars[index].setProgressDrawable
                        (getContext().getDrawable(R.drawable.layer_seeker_bar));
                progressTv.setText("100%");
            }

            @Override
            public void onFalseOnUiThread(ErrorCode code) {
                ToastUtil.show(getContext(), code.toString());
            }
        });
    }

}
