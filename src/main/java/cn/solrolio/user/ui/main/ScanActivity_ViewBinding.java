/*
 * Wires the close icon and the flash button of a ScanActivity layout to the activity's onClick
 * through ButterKnife. unbind removes both listeners and drops the stored views.
 */
package cn.solrolio.user.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ScanActivity_ViewBinding implements Unbinder {
    private ScanActivity target;

    private View viewIvClose;
    private View viewBtnFlash;

    public ScanActivity_ViewBinding(final ScanActivity target, View source) {
        this.target = target;

        View view;
        // The debounce flag is shared by all DebouncingOnClickListener instances, so tapping close
        // and flash before the main thread cycles delivers only the first tap.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.ivClose, "method 'onClick'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnFlash, "method 'onClick'");
        viewBtnFlash = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // unbind must follow the constructor exactly once. After it, taps on these views do
        // nothing because their listeners are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewBtnFlash.setOnClickListener(null);
        viewBtnFlash = null;
    }
}
