// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview.adapter, not served by Maven
// Central): a list adapter over an array of items with one footer row that shows the "more" layout (and asks
// its OnMoreListener for the next page when it comes into view), the "no more" layout or the error layout.
// Own code, written from the callers.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    private static final int VIEW_TYPE_FOOTER = -1001;
    private static final int STATUS_INITIAL = 0, STATUS_MORE = 1, STATUS_NO_MORE = 2, STATUS_ERROR = 3;

    protected final List<T> mObjects = new ArrayList<>();
    private boolean mNotifyOnChange = true;
    private RecyclerView mRecyclerView;

    private int moreRes, noMoreRes, errorRes;
    private OnMoreListener moreListener;
    private OnErrorListener errorListener;
    private int status = STATUS_INITIAL;
    private boolean loadingMore;

    /** The context is taken for the call form; views are made from the parent's context. */
    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    public void setMore(int res, OnMoreListener listener) {
        moreRes = res;
        moreListener = listener;
    }

    public void setNoMore(int res) {
        noMoreRes = res;
    }

    public void setError(int res, OnErrorListener listener) {
        errorRes = res;
        errorListener = listener;
    }

    /** No further page: the footer shows the "no more" layout. */
    public void stopMore() {
        setStatus(STATUS_NO_MORE);
    }

    /** Loading failed: the footer shows the error layout until resumeMore. */
    public void pauseMore() {
        setStatus(STATUS_ERROR);
    }

    /** The footer shows the "more" layout again, which asks for the next page. */
    public void resumeMore() {
        setStatus(STATUS_MORE);
    }

    public void add(T object) {
        dataAdded(object == null ? 0 : 1);
        if (object == null) return;
        mObjects.add(object);
        if (mNotifyOnChange) notifyItemInserted(mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        int start = mObjects.size();
        int n = collection == null ? 0 : collection.size();
        if (n > 0) mObjects.addAll(collection);
        dataAdded(n);
        if (mNotifyOnChange) notifyItemRangeInserted(start, n);
    }

    public void remove(int position) {
        mObjects.remove(position);
        if (mNotifyOnChange) notifyItemRemoved(position);
    }

    public void clear() {
        mObjects.clear();
        status = STATUS_INITIAL;
        loadingMore = false;
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    private boolean hasFooter() {
        return moreListener != null || noMoreRes != 0 || errorRes != 0;
    }

    private void dataAdded(int n) {
        loadingMore = false;
        status = n > 0 && moreListener != null ? STATUS_MORE : STATUS_NO_MORE;
    }

    private void setStatus(int s) {
        status = s;
        loadingMore = false;
        if (!hasFooter()) return;
        final int footer = mObjects.size();
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(() -> notifyItemChanged(footer));
        } else {
            notifyItemChanged(footer);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    @Override
    public int getItemCount() {
        // There is at most one extra row here: the footer after the data. The library also lets
        // callers add header and footer item views (addHeader, addFooter), and those headers shift
        // every data position by the header count.
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mObjects.size() ? VIEW_TYPE_FOOTER : getViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.setOnClickListener(v -> {
                if (status == STATUS_MORE && moreListener != null) moreListener.onMoreClick();
                if (status == STATUS_ERROR && errorListener != null) errorListener.onErrorClick();
            });
            return new FooterHolder(frame);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
        } else {
            holder.setData(getItem(position));
        }
    }

    /** Shows the layout of the current status in the footer and tells the listener that it shows. */
    private void bindFooter(FooterHolder holder) {
        int res = status == STATUS_MORE ? moreRes : status == STATUS_NO_MORE ? noMoreRes : status == STATUS_ERROR ? errorRes : 0;
        FrameLayout frame = (FrameLayout) holder.itemView;
        if (res != holder.shownRes) {
            frame.removeAllViews();
            if (res != 0) LayoutInflater.from(frame.getContext()).inflate(res, frame, true);
            holder.shownRes = res;
        }
        if (status == STATUS_MORE && moreListener != null && !loadingMore) {
            loadingMore = true;
            moreListener.onMoreShow();
        } else if (status == STATUS_ERROR && errorListener != null) {
            errorListener.onErrorShow();
        }
    }

    private static final class FooterHolder extends BaseViewHolder<Object> {
        int shownRes = -1;

        FooterHolder(FrameLayout frame) {
            super(frame);
        }
    }
}
