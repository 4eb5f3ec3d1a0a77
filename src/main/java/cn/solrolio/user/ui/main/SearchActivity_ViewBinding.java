package cn.solrolio.user.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View viewIvSearch;
    private View viewIvBack;
    private View viewTvReset;

    /**
     * ivSearch, ivBack and tvReset match ids bound in ChooseAddressActivity_ViewBinding, but are
     * found only within this activity's source view.
     */
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.ivSearch, "method 'onClick'");
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.ivBack, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.tvReset, "method 'onClick'");
        viewTvReset = view;
        // Clicks on all three views go through one debouncing onClick, so a rapid second tap is
        // ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Throws if bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners hold the activity, so each must be removed for it to be released.
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvReset.setOnClickListener(null);
        viewTvReset = null;
    }
}
