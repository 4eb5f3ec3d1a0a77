// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview, not served by Maven Central): a FrameLayout holding
// a SwipeRefreshLayout around a RecyclerView and an empty view. The empty view (setEmptyView, or the layout
// attribute layout_empty) shows instead of the list while the adapter has no items. Own code, written from the
// callers.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout mPtrLayout;
    private final RecyclerView mRecycler;
    private final FrameLayout mEmpty;
    private View mEmptyView;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        FrameLayout content = new FrameLayout(context);
        mRecycler = new RecyclerView(context);
        mRecycler.setId(View.generateViewId());
        mEmpty = new FrameLayout(context);
        mEmpty.setVisibility(GONE);
        content.addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mEmpty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPtrLayout.addView(content, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPtrLayout.setOnChildScrollUpCallback((parent, child) ->
                mRecycler.getVisibility() == VISIBLE && mRecycler.canScrollVertically(-1));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only layout_empty is read here, matched by attribute name in any namespace. The
        // library's layout_progress and layout_error attributes have no effect in this stub.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_empty".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    if (res != 0) setEmptyView(res);
                }
            }
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    /**
     * This stub has no progress view, so the list shows at once. The library also offers
     * setAdapterWithProgress, which shows a progress view until the first data arrives.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecycler.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(mObserver);
        mRecycler.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        mRecycler.setVisibility(VISIBLE);
        mEmpty.setVisibility(GONE);
    }

    public void setEmptyView(int emptyLayout) {
        mEmpty.removeAllViews();
        mEmptyView = LayoutInflater.from(getContext()).inflate(emptyLayout, mEmpty, false);
        mEmpty.addView(mEmptyView);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshListener = listener;
        mPtrLayout.setEnabled(listener != null);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }

    /** Shows the refresh indicator and, when isCallbackListener, runs the refresh as a pull would, once posted. */
    public void setRefreshing(boolean refreshing, boolean isCallbackListener) {
        mPtrLayout.setRefreshing(refreshing);
        if (refreshing && isCallbackListener) post(() -> {
            if (mRefreshListener != null) mRefreshListener.onRefresh();
        });
    }

    private void update() {
        RecyclerView.Adapter adapter = mRecycler.getAdapter();
        if (adapter == null) return;
        int count = adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter<?>) adapter).getCount() : adapter.getItemCount();
        boolean empty = count == 0 && mEmptyView != null;
        mEmpty.setVisibility(empty ? VISIBLE : GONE);
        mRecycler.setVisibility(empty ? INVISIBLE : VISIBLE);
    }
}
