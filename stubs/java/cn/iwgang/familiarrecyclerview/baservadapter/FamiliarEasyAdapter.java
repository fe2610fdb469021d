// Stand-in for FamiliarEasyAdapter (cn.iwgang:familiarrecyclerview): an adapter inflating one row
// layout, the members the app calls.
package cn.iwgang.familiarrecyclerview.baservadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Rows are inflated from itemLayoutId; subclasses fill them in onBindViewHolder, finding their
 * views with ViewHolder.findView.
 */
public abstract class FamiliarEasyAdapter<T> extends FamiliarBaseAdapter<T, FamiliarEasyAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final int itemLayoutId;

    public FamiliarEasyAdapter(Context context, int itemLayoutId) {
        this(context, itemLayoutId, null);
    }

    public FamiliarEasyAdapter(Context context, int itemLayoutId, List<T> data) {
        super(data);
        inflater = LayoutInflater.from(context);
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(itemLayoutId, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View findView(int viewId) {
            return itemView.findViewById(viewId);
        }
    }
}
