// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude.easyrecyclerview.adapter, not served by Maven
// Central): a ViewHolder that inflates its layout and is handed its item. Own code, written from the callers.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** Called with the item at this holder's position each time it is bound. */
    public void setData(M data) {
    }

    /** The position of this holder's item in the adapter's data (the adapter has no header rows). */
    public int getDataPosition() {
        return getAdapterPosition();
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
