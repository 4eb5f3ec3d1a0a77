/*
 * Holds a generic list that feeds a RecyclerView, with an abstract view holder that subclasses
 * fill in through setData and onItemClick. The add, remove, replace and clear methods change only
 * the list and never notify the RecyclerView, so callers must call a notify method afterwards.
 * Items that implement ItemType choose their own view type.
 */
package module.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.viewholder.ItemType;

import java.util.ArrayList;
import java.util.List;

public abstract class MyRVAdapter<M> extends RecyclerView.Adapter<MyRVAdapter.MyBaseViewHolder<M>> {
    List<M> dataList = new ArrayList();
    public int itemPosition = -1;


    public abstract static class MyBaseViewHolder<M> extends RecyclerView.ViewHolder {

        public MyBaseViewHolder(ViewGroup parent, int resId) {
            // The view is inflated with the parent's layout params but not attached, because
            // RecyclerView attaches it itself.
            this(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
        }


        public MyBaseViewHolder(View itemView) {
            super(itemView);
            // isItemClickable runs during construction, so an override must not depend on fields
            // the subclass sets in its own constructor.
            if (isItemClickable()) {
                itemView.setOnClickListener(clickListener);
            }
        }

        /**
         * 是否须设置setOnClickListener
         * true: 设置点击事件
         * false : 不设置点击事件
         */
        public boolean isItemClickable() {
            return true;
        }

        public void setData(int position, M m) {

        }

        public Context getContext() {
            return itemView.getContext();
        }

        public void onItemClick(int currentPosition) {

        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after items move. It is
                // -1 when the holder is no longer bound, which the check skips.
                int currentPosition = getAdapterPosition();
                if (currentPosition >= 0) {
                    onItemClick(currentPosition);
                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // For non-ItemType items the superclass returns the default type 0, so a mixed list shares
        // type 0 with them.
        if (getItem(position) instanceof ItemType) {
            ItemType itemType = ((ItemType) getItem(position));
            return itemType.getType();
        } else {
            return super.getItemViewType(position);
        }
    }

    public void add(M m) {
        if (m != null) {
            dataList.add(m);
        }
    }

    public void add(int position, M m) {
        if (m != null) {
            dataList.add(position, m);
        }
    }

    public void addAll(List<M> mList) {
        if (mList != null) {
            dataList.addAll(mList);
        }
    }

    public void clear() {
        dataList.clear();
    }

    public List<M> getAllData() {
        return dataList;
    }

    public int getCount() {
        return dataList.size();
    }

    public M getItem(int position) {
        return dataList.get(position);
    }

    public int getSize() {
        return dataList.size();
    }

    public M removeAt(int index) {
        return dataList.remove(index);
    }

    public M replace(int index, M m) {
        // Removing first means an out-of-range index throws before anything is inserted. The list
        // size is unchanged afterwards.
        M old = dataList.remove(index);
        dataList.add(index, m);
        return old;
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder<M> holder, int position) {
        // If a subclass reports more items than the list holds, setData receives null for those
        // extra positions.
        if (position < dataList.size()) {
            holder.setData(position, dataList.get(position));
        } else {
            holder.setData(position, null);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
