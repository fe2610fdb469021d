/*
 * Shows the message center: a pull-to-refresh list of server messages, each drawn by one of three
 * holders picked from the message type (strainer warning, air quality notice, device share
 * request). onViewCreated loads the first page, then wires pull refresh to fetch messages newer
 * than the top row and load more to fetch ones older than the bottom row, both through
 * updateMessage. The adapter's list is the state that every listener reads and changes. Tapping a
 * row offers deletion, after which the first page is loaded again.
 */
package com.teltatra.air.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.teltatra.air.BaseActivity;
import com.teltatra.air.BaseFragment;
import com.teltatra.air.BaseViewHolder;
import com.teltatra.air.R;
import com.teltatra.air.model.Const;
import com.teltatra.air.model.MessageResult;
import com.teltatra.air.net.BooleanResultCallback;
import com.teltatra.air.net.DeviceApi;
import com.teltatra.air.net.DevicePermission;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.MessageApi;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.utils.LoadingUtil;
import com.teltatra.air.utils.TimeUtil;
import com.teltatra.air.utils.ToastUtil;
import com.teltatra.air.widget.PromptPopupDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    /**
     * 服务器返回数据条数
     */
    private static final int MsgCount = 30;

    /**
     * Set by the generated binding in ButterKnife.bind and set back to null by unbind in
     * onDestroyView, so it can only be used between those two calls.
     */
    @BindView(R.id.messageListView)
    FamiliarRefreshRecyclerView messageListView;
    Unbinder unbinder;
    /**
     * Host activity stored in onSelected. The delete dialog and its loading indicator use it, so a
     * tap relies on onSelected having run first.
     */
    BaseActivity mThis;

    @Override
    public void onSelected(BaseActivity activity) {
        super.onSelected(activity);
        activity.setTitle("消息中心", R.color.colorActionTitle);
        activity.setActionBarBG(activity.getResources().getColor(R.color.colorWhite));

        activity.setRightVisible(View.GONE);

        mThis = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        // Binding must run before messageListView is used on the lines below, since the field is
        // null until then.
        unbinder = ButterKnife.bind(this, view);

        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.view_empty_view, null);
        emptyView.setText("设备运行良好，暂无消息");

        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        messageListView.getFamiliarRecyclerView().setEmptyView(emptyView, true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One adapter instance is captured by every listener below, so they all read and change
        // the same list.
        final MyAdapter adapter = new MyAdapter();
        messageListView.setAdapter(adapter);

        // A tap on any row asks for confirmation before the message is deleted on the server.
        messageListView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, final int position) {
                PromptPopupDialog dialog = PromptPopupDialog.newInstance(mThis,"", "删除该消息");
                dialog.setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        final KProgressHUD loading = LoadingUtil.showLoading(mThis);
                        // position is the one captured when the row was tapped; it is used both to
                        // find the message id and to remove the row once the server agrees.
                        MessageResult.Message msg = adapter.list.get(position);
                        MessageApi.deleteMessage(msg.id, new BooleanResultCallback() {
                            @Override
                            public void onTrueOnUiThread() {
                                // The row is removed at once, then the first page is fetched again
                                // and replaces the whole list through setData, so the view ends up
                                // matching the server.
                                adapter.list.remove(position);
                                adapter.notifyDataSetChanged();
                                MessageApi.getMessageList(0 , 0, new SimpleResultCallback<MessageResult>() {
                                    @Override
                                    public void onSuccessOnUiThread(MessageResult result) {
                                        if (getActivity() == null) return;
                                        messageListView.setLoadMoreEnabled(result.getMessages().size() >= MsgCount);
                                        adapter.setData(result.getMessages());
                                    }
                                });
                                // The loading indicator is closed as soon as the reload is sent,
                                // not when its reply arrives.
                                loading.dismiss();
                            }

                            @Override
                            public void onFalseOnUiThread(ErrorCode error) {
                                loading.dismiss();
                                ToastUtil.show(getActivity(), error.toString());
                            }
                        });
                    }
                });
                dialog.show();
            }
        });

        // First load: time 0 and limit 0 request the initial page, which replaces the list through
        // setData.
        MessageApi.getMessageList(0 , 0, new SimpleResultCallback<MessageResult>() {
            @Override
            public void onSuccessOnUiThread(MessageResult result) {
                // Replies that come after the fragment left its activity (e.g. on a rotation) are
                // dropped, here and below, as its views are unbound by then.
                if (getActivity() == null) return;
                // A full page means more may exist: with MsgCount at 30, a reply of 30 messages
                // turns load more on, while a reply of 12 turns it off.
                messageListView.setLoadMoreEnabled(result.getMessages().size() >= MsgCount);
                adapter.setData(result.getMessages());
            }
        });

        messageListView.setOnPullRefreshListener(new FamiliarRefreshRecyclerView.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                // The code treats index 0 as the newest row. With the top row at time 1000 the
                // request starts from 1001 with a positive limit of MsgCount; with an empty list
                // it starts from 1.
                long time = 0;
                if (adapter.getItemCount() > 0) {
                    time = adapter.list.get(0).time;
                }
                updateMessage(time + 1, MsgCount, adapter);
            }
        });

        messageListView.setOnLoadMoreListener(new FamiliarRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reads the last row, so it needs a non-empty list. A bottom time of 500 asks from
                // 499 with a negative limit, which updateMessage reads as a request for older
                // messages.
                long time = adapter.list.get(adapter.getItemCount() - 1).time;
                updateMessage(time - 1, -MsgCount, adapter);
            }
        });
    }

    /**
     * Shared by pull refresh and load more. The sign of limit chooses where the reply goes: a
     * positive limit inserts it at the top, a negative one appends it after the current rows.
     */
    private void updateMessage(long time, final int limit, final MyAdapter adapter) {
        MessageApi.getMessageList(time, limit, new SimpleResultCallback<MessageResult>() {
            @Override
            public void onSuccessOnUiThread(MessageResult result) {
                if (getActivity() == null) return;
                int count = adapter.getItemCount();
                // By default newer messages go in front of the current first row.
                int index = 0;
                // older messages are appended after the existing ones
                if (limit < 0 && count > 0) {
                    index = adapter.list.size();
                }
                // Both spinners are stopped whichever gesture started the request, so one method
                // serves both.
                messageListView.pullRefreshComplete();
                messageListView.loadMoreComplete();
                // Load more stays as the last full reload set it; this path never changes it.
                adapter.addData(index, result.getMessages());
            }

            @Override
            public void onFailOnUiThread(ErrorCode error) {
                if (getActivity() == null) return;
                ToastUtil.show(getActivity(), error.toString());
                messageListView.pullRefreshComplete();
                messageListView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound list field, so nothing may use messageListView after this point.
        unbinder.unbind();
    }

    /**
     * Draws a strainer warning (type 1): an alarmed part in the alarm row, and up to two parts
     * without an alarm, with their remaining time, in the left and right fields.
     */
    class StrainerViewHolder extends BaseViewHolder<MessageResult.Message> {

        TextView tvStrainerLeftState;
        TextView tvStrainerRightState;
        TextView tvStrainerMsgTime;
        TextView tvStrainerAlarmStateName;
        TextView tvStrainerAlarmStateTime;

        public StrainerViewHolder(View itemView) {
            super(itemView);

            tvStrainerAlarmStateName = itemView.findViewById(R.id.tvStrainerAlarmStateName);
            tvStrainerLeftState = itemView.findViewById(R.id.tvStrainerLeftState);
            tvStrainerRightState = itemView.findViewById(R.id.tvStrainerRightState);
            tvStrainerMsgTime = itemView.findViewById(R.id.tvStrainerMsgTime);
            tvStrainerAlarmStateTime = itemView.findViewById(R.id.tvStrainerAlarmStateTime);
        }

        @Override
        public void update(MessageResult.Message item) {
            List<MessageResult.StrainerState> stateList = item.strainerAlarm.strainerStatus;
            String leftStr = null;
            String rightStr = null;

            // Each state is placed by its alarm flag. Example: states with index 0 clear, 1
            // alarmed and 2 clear put 0 on the left, 1 in the alarm row and 2 on the right; a
            // third clear state would overwrite the right, and a later alarmed one the alarm row.
            for (int i = 0; i < stateList.size(); i++) {
                // Indices beyond the names in Const.strainerStatus are skipped rather than read
                // out of range.
                if (stateList.get(i).index < Const.strainerStatus.length) {
                    if (stateList.get(i).alarm) {
                        tvStrainerAlarmStateName.setText(Const.strainerStatus[stateList.get(i).index]);
                        tvStrainerAlarmStateTime.setText(TimeUtil.formatRemainingSeconds(stateList.get(i).reaminingTime));
                    } else {
                        if (leftStr == null) {
                            leftStr = Const.strainerStatus[stateList.get(i).index] + ": " + TimeUtil.formatRemainingSeconds(stateList.get(i).reaminingTime);
                        } else {
                            rightStr = Const.strainerStatus[stateList.get(i).index] + ": " + TimeUtil.formatRemainingSeconds(stateList.get(i).reaminingTime);
                        }
                    }
                }
            }

            // With fewer than two clear states the missing side is set to null, which clears text
            // left from a recycled row.
            tvStrainerLeftState.setText(leftStr);
            tvStrainerRightState.setText(rightStr);

            tvStrainerMsgTime.setText(TimeUtil.convertUTC(item.time));
        }
    }

    /**
     * Draws an air quality notice (type 3): one reading and its label, with colors and background
     * chosen by the air quality level.
     */
    class AirViewHolder extends BaseViewHolder<MessageResult.Message> {

        TextView tvAirPM25;
        TextView tvAirPM25Tip;
        TextView tvAirMsgDescription;
        TextView tvAirMsgTime;
        View rlAirAqLevel;

        public AirViewHolder(View itemView) {
            super(itemView);

            tvAirPM25 = itemView.findViewById(R.id.tvAirPM25);
            tvAirPM25Tip = itemView.findViewById(R.id.tvAirPM25Tip);
            tvAirMsgDescription = itemView.findViewById(R.id.tvAirMsgDescription);
            tvAirMsgTime = itemView.findViewById(R.id.tvAirMsgTime);
            rlAirAqLevel = itemView.findViewById(R.id.rlAirAqLevel);
        }

        @Override
        public void update(MessageResult.Message item) {
            int bit = item.airQualityNoti.paramFlag;
            // Bits are tested from the lowest up and only the first set one is shown, so a flag of
            // 0x6 shows PM2.5, not temperature.
            if ((bit & 0x1) == 1) {
                tvAirPM25.setText(item.airQualityNoti.ch2o + "");
                tvAirPM25Tip.setText("甲醛");
            } else if ((bit & 0x2) == 2) {
                tvAirPM25.setText(item.airQualityNoti.pm25 + "");
                tvAirPM25Tip.setText("PM2.5");
            } else if ((bit & 0x4) == 4) {
                tvAirPM25.setText(item.airQualityNoti.temp + "");
                tvAirPM25Tip.setText("温度");
            } else if ((bit & 0x8) == 8) {
                tvAirPM25.setText(item.airQualityNoti.tvoc + "");
                tvAirPM25Tip.setText("TVOC");
            } else if ((bit & 0x10) == 16) {
                tvAirPM25.setText(item.airQualityNoti.humidity + "");
                tvAirPM25Tip.setText("湿度");
            } else if ((bit & 0x20) == 32) {
                tvAirPM25.setText(item.airQualityNoti.co2 + "");
                tvAirPM25Tip.setText("CO2");
            }

            // aqLevel indexes both the color table and the background table, so it must fit within
            // each.
            tvAirPM25.setTextColor(Const.aqLevel[item.airQualityNoti.aqLevel]);
            tvAirPM25Tip.setTextColor(Const.aqLevel[item.airQualityNoti.aqLevel]);
            tvAirMsgDescription.setText(item.airQualityNoti.message);
            tvAirMsgTime.setText(TimeUtil.convertUTC(item.time));

            rlAirAqLevel.setBackground(Const.aqLevelMsg[item.airQualityNoti.aqLevel]);
        }
    }

    /**
     * Draws a device share request (any type other than 1 or 3) with three buttons that give the
     * requester control, browse-only or owner permission on the device.
     */
    class ShareViewHolder extends BaseViewHolder<MessageResult.Message> {

        TextView tvShareAllow;
        TextView tvShareOwner;
        TextView tvShareReject;
        TextView tvShareMsgTime;
        TextView tvShareUserName;
        TextView tvShareDeviceName;

        public ShareViewHolder(View itemView) {
            super(itemView);

            tvShareAllow = itemView.findViewById(R.id.tvShareAllow);
            tvShareOwner = itemView.findViewById(R.id.tvShareOwner);
            tvShareReject = itemView.findViewById(R.id.tvShareReject);
            tvShareMsgTime = itemView.findViewById(R.id.tvShareMsgTime);
            tvShareUserName = itemView.findViewById(R.id.tvShareUserName);
            tvShareDeviceName = itemView.findViewById(R.id.tvShareDeviceName);
        }

        @Override
        public void update(final MessageResult.Message item) {
            tvShareMsgTime.setText(TimeUtil.convertUTC(item.time));
            tvShareDeviceName.setText(item.devShareNoti.deviceName);
            tvShareUserName.setText("来自" + item.devShareNoti.requestUserName);

            // Listeners are set again on every bind, so a recycled holder acts on the item it
            // currently shows.
            tvShareAllow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final KProgressHUD loading = LoadingUtil.showLoading(getActivity());
                    // Permission is set for the requesting user on the shared device; the message
                    // itself stays in the list.
                    DeviceApi.setPermission(item.devShareNoti.deviceID, item.devShareNoti.requestUserID,
                            DevicePermission.Control, new BooleanResultCallback() {
                                @Override
                                public void onTrueOnUiThread() {
                                    loading.dismiss();
                                    ToastUtil.show(getActivity(), "分配成功");
                                }

                                @Override
                                public void onFalseOnUiThread(ErrorCode error) {
                                    loading.dismiss();
                                    ToastUtil.show(getActivity(), error.toString());
                                }
                            });
                }
            });

            tvShareReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final KProgressHUD loading = LoadingUtil.showLoading(getActivity());
                    DeviceApi.setPermission(item.devShareNoti.deviceID, item.devShareNoti.requestUserID,
                            DevicePermission.Browser, new BooleanResultCallback() {
                                @Override
                                public void onTrueOnUiThread() {
                                    loading.dismiss();
                                    ToastUtil.show(getActivity(), "已拒绝");
                                }

                                @Override
                                public void onFalseOnUiThread(ErrorCode error) {
                                    loading.dismiss();
                                    ToastUtil.show(getActivity(), error.toString());
                                }
                            });
                }
            });

            tvShareOwner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final KProgressHUD loading = LoadingUtil.showLoading(getActivity());
                    DeviceApi.setPermission(item.devShareNoti.deviceID, item.devShareNoti.requestUserID,
                            DevicePermission.Owner, new BooleanResultCallback() {
                                @Override
                                public void onTrueOnUiThread() {
                                    loading.dismiss();
                                    ToastUtil.show(getActivity(), "分配成功");
                                }

                                @Override
                                public void onFalseOnUiThread(ErrorCode error) {
                                    loading.dismiss();
                                    ToastUtil.show(getActivity(), error.toString());
                                }
                            });
                }
            });
        }
    }

    /**
     * Keeps the rows in list, which the fragment's listeners read and change directly.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<MessageResult.Message> list = new ArrayList<>();

        /**
         * Takes the given list as its own rather than copying it, so later addData calls add into
         * it; a null reply keeps the old list.
         */
        void setData(List<MessageResult.Message> data) {
            if (data != null) {
                list = data;
                notifyDataSetChanged();
            }
        }

        /**
         * Inserts at index without removing anything; a null reply is ignored.
         */
        void addData(int index, List<MessageResult.Message> data) {
            if (data != null) {
                list.addAll(index, data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The layout id itself serves as the view type: type 1 maps to the strainer layout, 3
            // to the air layout and anything else to the share layout.
            return list.get(position).type == 1 ? R.layout.view_msg_strainer_warning_item
                    : list.get(position).type == 3 ? R.layout.view_msg_air_item : R.layout.view_msg_share_device_item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(viewType, parent, false);
            // Builds the holder that matches the layout inflated from viewType.
            return viewType == R.layout.view_msg_strainer_warning_item
                    ? new StrainerViewHolder(v) : viewType == R.layout.view_msg_air_item ? new AirViewHolder(v) : new ShareViewHolder(v);
        }

        /**
         * Every holder made in onCreateViewHolder extends BaseViewHolder, so the cast holds and
         * update draws the row.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BaseViewHolder) holder).update(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
