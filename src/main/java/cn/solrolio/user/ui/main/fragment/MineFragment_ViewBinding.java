/*
 * Links the user row and the address row of a MineFragment's view to the fragment's onClick
 * through ButterKnife. Both rows share one handler that receives the tapped view. unbind detaches
 * both listeners and fails if it is repeated.
 */
package cn.solrolio.user.ui.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    private View viewClUser;
    private View viewClAddress;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        View view;
        // The listeners capture the non-final constructor parameter target, which works only while
        // it stays effectively final, so reassigning it in the constructor would stop this
        // compiling.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.clUser, "method 'onClick'");
        viewClUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.clAddress, "method 'onClick'");
        viewClAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The null check relies on target being cleared by the first unbind, so a second call
        // throws instead of reaching the nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewClUser.setOnClickListener(null);
        viewClUser = null;
        viewClAddress.setOnClickListener(null);
        viewClAddress = null;
    }
}
