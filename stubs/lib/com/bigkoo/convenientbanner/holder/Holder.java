// Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner.holder, not served by Maven Central):
// one page's view holder. Own code, written from the callers.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
