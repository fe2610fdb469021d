// Stand-in for FamiliarRefreshRecyclerView (cn.iwgang:familiarrecyclerview): pull-to-refresh and
// load-more around a FamiliarRecyclerView, the members the app calls.
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A SwipeRefreshLayout around a frame holding the list (and its empty view). Pulling down runs
 * pullRefresh(); scrolling to the end of the list runs loadMore() while load-more is enabled
 * (off until setLoadMoreEnabled(true)). The owner ends each with pullRefreshComplete() and
 * loadMoreComplete().
 */
public class FamiliarRefreshRecyclerView extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onPullRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final FamiliarRecyclerView recyclerView;
    private OnPullRefreshListener pullRefreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;

    public FamiliarRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout frame = new FrameLayout(context);
        recyclerView = new FamiliarRecyclerView(context);
        frame.addView(recyclerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pullRefreshListener != null) {
                    pullRefreshListener.onPullRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /** The frame, not the list, is this layout's child, so the list is asked directly. */
    @Override
    public boolean canChildScrollUp() {
        return recyclerView.canScrollVertically(-1);
    }

    public FamiliarRecyclerView getFamiliarRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(FamiliarRecyclerView.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** What the pull-down gesture does: shows the spinner and asks the listener to refresh. */
    public void pullRefresh() {
        setRefreshing(true);
        if (pullRefreshListener != null) {
            pullRefreshListener.onPullRefresh();
        }
    }

    public void pullRefreshComplete() {
        setRefreshing(false);
    }

    /** What reaching the list's end does: asks for more unless disabled or already loading. */
    public void loadMore() {
        if (loadMoreEnabled && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }
}
