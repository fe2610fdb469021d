// Stand-in for FamiliarRecyclerView (cn.iwgang:familiarrecyclerview): a RecyclerView with an empty
// view and item clicks, the members the app calls.
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical list by default. The empty view is shown beside the list (in the list's parent)
 * while the adapter has no items; item clicks report the row's adapter position.
 */
public class FamiliarRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position);
    }

    private View emptyView;
    private OnItemClickListener onItemClickListener;

    private final OnClickListener rowClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getChildAdapterPosition(v);
            if (onItemClickListener != null && position != NO_POSITION) {
                onItemClickListener.onItemClick(FamiliarRecyclerView.this, v, position);
            }
        }
    };

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public FamiliarRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        // Rows get the click listener as they are added, only once one is set, so adapters that
        // handle their own row clicks keep them.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (onItemClickListener != null) {
                    view.setOnClickListener(rowClick);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(rowClick);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View view) {
        setEmptyView(view, false);
    }

    /**
     * A view without a parent is added to this list's parent, after the list. Header and footer
     * rows do not exist here, so isRetainShowHeadOrFoot changes nothing.
     */
    public void setEmptyView(View view, boolean isRetainShowHeadOrFoot) {
        if (emptyView != null && emptyView != view && emptyView.getParent() == getParent()) {
            ((ViewGroup) getParent()).removeView(emptyView);
        }
        emptyView = view;
        if (view.getParent() == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.addView(view, parent.indexOfChild(this) + 1);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}
