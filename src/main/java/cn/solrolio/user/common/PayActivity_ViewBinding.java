/*
 * Wires the pay button in a PayActivity layout to the activity's onClick through ButterKnife, and
 * removes that wiring on unbind. The constructor must run after the layout holding btnPay exists
 * under source, and unbind may run only once.
 */
package cn.solrolio.user.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PayActivity_ViewBinding implements Unbinder {
    private PayActivity target;

    private View viewBtnPay;

    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if source has no btnPay, so a missing id
        // fails when binding starts and not on a later tap.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnPay, "method 'onClick'");
        viewBtnPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call fails here before touching the
        // nulled view field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewBtnPay.setOnClickListener(null);
        viewBtnPay = null;
    }
}
