/*
 * Hooks the address row and the save button of an EditAddressActivity layout to the activity's
 * onClick through ButterKnife, and detaches them on unbind. Both views share one handler that
 * receives the tapped view. No fields on the activity are injected, so unbind only touches this
 * binding's own fields.
 */
package cn.solrolio.user.ui.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class EditAddressActivity_ViewBinding implements Unbinder {
    private EditAddressActivity target;

    private View viewLlAddress;
    private View viewBtnSave;

    public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
        this.target = target;

        View view;
        // After one click fires, further clicks on any debounced view are ignored until the main
        // thread runs its posted re-enable. A quick double tap on save therefore reaches onClick
        // once.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.llAddress, "method 'onClick'");
        viewLlAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnSave, "method 'onClick'");
        viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws here, because target is the only record that bindings were
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewLlAddress.setOnClickListener(null);
        viewLlAddress = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
    }
}
