/*
 * Forwards taps on the address text of a HomeFragment's view to the fragment's onClick through
 * ButterKnife, and removes that listener on unbind, which may run only once per binding.
 */
package cn.solrolio.user.ui.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaoqs.basic.R;

public final class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View viewTvAddress;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        View view;
        // The id comes from the imported com.xiaoqs.basic R class, not cn.solrolio.user.R, so
        // tvAddress must be declared there and match the id in the inflated view.
        view = Utils.findRequiredView(source, R.id.tvAddress, "method 'onClick'");
        viewTvAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewTvAddress.setOnClickListener(null);
        viewTvAddress = null;
    }
}
