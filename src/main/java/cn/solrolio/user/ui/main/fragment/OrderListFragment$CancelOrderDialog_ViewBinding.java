/*
 * Wires a CancelOrderDialog to its layout. The constructor first looks up the message and both
 * buttons into the dialog's fields. It then hangs one debounced listener on each of three views,
 * and each listener passes the tap to the dialog's onClick. unbind drops the target and clears
 * those listeners.
 */
package cn.solrolio.user.ui.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the dialog's message and buttons; cancel, ok and close go to CancelOrderDialog.onClick.
 */
public final class OrderListFragment$CancelOrderDialog_ViewBinding implements Unbinder {
    private OrderListFragment.CancelOrderDialog target;
    /**
     * Holds the three clickable views in the order of ids, so that unbind can clear them; its size
     * must match that array.
     */
    private final View[] views = new View[3];

    public OrderListFragment$CancelOrderDialog_ViewBinding(final OrderListFragment.CancelOrderDialog target, View source) {
        this.target = target;
        target.tvMsg = Utils.findRequiredViewAsType(source, cn.solrolio.user.R.id.tvMsg, "field 'tvMsg'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, cn.solrolio.user.R.id.btnCancel, "field 'btnCancel'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, cn.solrolio.user.R.id.btnOk, "field 'btnOk'", TextView.class);
        // btnCancel and btnOk are looked up a second time here for the click, and both lookups
        // give the same views as the fields.
        int[] ids = {cn.solrolio.user.R.id.btnCancel, cn.solrolio.user.R.id.btnOk, cn.solrolio.user.R.id.flClose};
        for (int i = 0; i < ids.length; i++) {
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
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        for (View view : views) view.setOnClickListener(null);
    }
}
