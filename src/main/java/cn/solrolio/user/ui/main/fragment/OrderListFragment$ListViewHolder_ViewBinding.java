/*
 * Routes taps on the six action buttons of an order row to ListViewHolder.onClick, which tells
 * them apart by the view it receives. unbind detaches the holder and removes every listener it
 * set.
 */
package cn.solrolio.user.ui.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The row's buttons go to ListViewHolder.onClick (the @OnClick on it).
 */
public final class OrderListFragment$ListViewHolder_ViewBinding implements Unbinder {
    private OrderListFragment.ListViewHolder target;
    /**
     * Keeps each button in the order of ids below, so that unbind can reach them again.
     */
    private final View[] views = new View[6];

    public OrderListFragment$ListViewHolder_ViewBinding(final OrderListFragment.ListViewHolder target, View source) {
        this.target = target;
        int[] ids = {cn.solrolio.user.R.id.btnDelete, cn.solrolio.user.R.id.btnCancel, cn.solrolio.user.R.id.btnReorder,
                cn.solrolio.user.R.id.btnRate, cn.solrolio.user.R.id.btnTake, cn.solrolio.user.R.id.btnPay};
        for (int i = 0; i < ids.length; i++) {
            // An id missing from the row layout throws here, when the holder is bound, not at the
            // first tap.
            views[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
            views[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, so each holder must be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        for (View view : views) view.setOnClickListener(null);
    }
}
