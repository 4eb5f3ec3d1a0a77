/*
 * Routes taps on the enter and skip buttons of a GuideActivity layout to the activity's onClick
 * through ButterKnife, and strips those listeners on unbind. Both buttons share one handler, which
 * receives the tapped view.
 */
package cn.solrolio.user.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    /**
     * Holds the view found by R.id.btnEnter.
     */
    private View viewBtnReceiveOrder;
    /**
     * Holds the view found by R.id.btnSkip.
     */
    private View viewBtnGetOrder;

    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view;
        // Both lookups search only inside source, so the hierarchy passed in must contain each id,
        // or construction ends with IllegalStateException.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnEnter, "method 'onClick'");
        viewBtnReceiveOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnSkip, "method 'onClick'");
        viewBtnGetOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target marks the binding as cleared, so any later unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewBtnReceiveOrder.setOnClickListener(null);
        viewBtnReceiveOrder = null;
        viewBtnGetOrder.setOnClickListener(null);
        viewBtnGetOrder = null;
    }
}
