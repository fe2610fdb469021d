// Stand-in for FamiliarBaseAdapter (cn.iwgang:familiarrecyclerview): a RecyclerView adapter over a
// list of items, the members the app calls.
package cn.iwgang.familiarrecyclerview.baservadapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the item list; getItemCount is its size unless a subclass counts otherwise.
 */
public abstract class FamiliarBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mData;

    public FamiliarBaseAdapter() {
        this(null);
    }

    public FamiliarBaseAdapter(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
    }

    public List<T> getData() {
        return mData;
    }

    public void addAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
