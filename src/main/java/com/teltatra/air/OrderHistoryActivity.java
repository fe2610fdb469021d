/*
 * Shows the user's payment history as a paged list with pull-to-refresh and load-more, fetched in
 * pages of 30. Every load goes through updatePaymentHistory: offset 0 replaces the rows and any
 * other offset appends them. Load-more stays on only while the server returns full pages. After
 * every response, success or failure, both the refresh and load-more indicators are cleared, and a
 * failure is shown as a toast.
 */
package com.teltatra.air;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.teltatra.air.model.PaymentResult;
import com.teltatra.air.net.ErrorCode;
import com.teltatra.air.net.SimpleResultCallback;
import com.teltatra.air.net.UserApi;
import com.teltatra.air.utils.TimeUtil;
import com.teltatra.air.utils.ToastUtil;

import java.util.List;

public class OrderHistoryActivity extends BaseActivity {

    @BindView(R.id.payListView)
    FamiliarRefreshRecyclerView orderListView;
    PaymentAdapter adapter;
    /**
     * Filled with the price, then the rental hours, giving for example 10元/2小时.
     */
    private static final String formatPrice = "%s元/%s小时";
    /**
     * Page size: sent as the limit. A page holding exactly this many rows is taken to mean more
     * may follow.
     */
    private static final int OrderCount = 30;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        unbinder = ButterKnife.bind(this);

        adapter = new PaymentAdapter(this, R.layout.view_order_item);
        orderListView.setAdapter(adapter);
        // Full-size placeholder with its own text, shown while the adapter has no rows.
        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.view_empty_view, null);
        emptyView.setText("暂无订单");
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        orderListView.getFamiliarRecyclerView().setEmptyView(emptyView, true);

        setTitle("订单中心");
        setRightVisible(View.GONE);

        // The first load starts at offset 0, so it goes through the replace branch.
        updatePaymentHistory(OrderCount, 0);

        orderListView.setOnPullRefreshListener(new FamiliarRefreshRecyclerView.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                updatePaymentHistory(OrderCount, 0);
            }
        });
        orderListView.setOnLoadMoreListener(new FamiliarRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The adapter's item count is the next offset: after one full page of 30, the next
                // request asks for rows starting at offset 30.
                int count = adapter.getItemCount();
                updatePaymentHistory(OrderCount, count);
            }
        });
    }

    /**
     * offset is final because the callback reads it to choose between replacing and appending.
     */
    private void updatePaymentHistory(final int limit, final int offset) {
        UserApi.getPaymentHistory(limit, offset, new SimpleResultCallback<PaymentResult>() {
            @Override
            public void onSuccessOnUiThread(PaymentResult paymentResult) {
                // An empty page swaps the empty view and ends load-more; rows already in the adapter stay.
                if (paymentResult.getPayments() == null || paymentResult.getPayments().size() == 0) {
                    orderListView.getFamiliarRecyclerView().setEmptyView(mThis.getLayoutInflater()
                            .inflate(R.layout.view_empty_view, orderListView, false));
                    orderListView.setLoadMoreEnabled(false);
                } else {
                    // A pull refresh passes offset 0, so old rows are cleared before the new ones
                    // are added and refreshed data is not duplicated.
                    if (offset == 0)
                        adapter.getData().clear();
                    adapter.addAll(paymentResult.getPayments());
                    // A full page of 30 keeps load-more on; a page of 12 means the end was reached
                    // and turns it off.
                    orderListView.setLoadMoreEnabled(paymentResult.getPayments().size() >= OrderCount);
                }
                // Both completions run whichever gesture started the request, so no spinner is
                // left running.
                orderListView.pullRefreshComplete();
                orderListView.loadMoreComplete();
            }

            @Override
            public void onFailOnUiThread(ErrorCode errorCode) {
                orderListView.pullRefreshComplete();
                orderListView.loadMoreComplete();
                ToastUtil.show(mThis, errorCode.toString());
            }
        });
    }

    /**
     * Bound to the header's right container, which onCreate hides; a click does nothing.
     */
    @OnClick(R.id.rightContainer)
    public void onViewClicked() {
    }

    /**
     * Binds one payment per row from the adapter's own data list, which updatePaymentHistory
     * clears and extends.
     */
    class PaymentAdapter extends FamiliarEasyAdapter<PaymentResult.Payment> {
        public PaymentAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            List<PaymentResult.Payment> data = getData();
            final PaymentResult.Payment paymentData = data.get(position);
            TextView tvDeviceName = (TextView) holder.findView(R.id.tvDeviceName);
            tvDeviceName.setText(paymentData.getDeviceName());

            TextView tvPayTime = (TextView) holder.findView(R.id.tvPayTime);
            // The converted time is split at its first space. The part before goes to tvPayTime,
            // and the part from the space on, space included, goes to tvRentPayTimeStr. The string
            // must contain a space: otherwise indexOf gives -1 and substring(0, -1) throws.
            String time = TimeUtil.convertUTC(paymentData.getPayTime());
            int index = time.indexOf(" ");
            tvPayTime.setText(time.substring(0 ,index));

            TextView tvRentPrice = (TextView) holder.findView(R.id.tvRentPrice);
            // Same price-per-hours pattern as the price options on the pay screen.
            tvRentPrice.setText(String.format(formatPrice,
                    paymentData.getPrice(), paymentData.getRentTime()));

            TextView tvRentTime = (TextView) holder.findView(R.id.tvRentPayTimeStr);
            tvRentTime.setText(time.substring(index, time.length()));

        }
    }
}
