/*
 * Binds a ChooseAddressDialog's views through ButterKnife. The RecyclerView is injected straight
 * into the dialog's rvList field, and the add button forwards clicks to onClick. unbind undoes
 * both by nulling rvList and removing the listener.
 */
package cn.solrolio.user.ui.address;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ChooseAddressDialog_ViewBinding implements Unbinder {
    private ChooseAddressDialog target;

    private View viewBtnAdd;

    public ChooseAddressDialog_ViewBinding(final ChooseAddressDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType also casts, so a view with this id that is not a RecyclerView
        // raises IllegalStateException.
        target.rvList = Utils.findRequiredViewAsType(source, cn.solrolio.user.R.id.rvList, "field 'rvList'", RecyclerView.class);
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnAdd, "method 'onClick'");
        viewBtnAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local because this.target is cleared before rvList, which lives on the
        // dialog, is nulled through it.
        ChooseAddressDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;

        viewBtnAdd.setOnClickListener(null);
        viewBtnAdd = null;
    }
}
