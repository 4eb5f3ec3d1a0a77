/*
 * Binds three views of a SearchActivity layout with ButterKnife so that taps on the search field,
 * the back icon and the search button reach the activity's onClick. The views are kept in fields
 * only so unbind can detach their listeners, and nothing is injected into the activity itself.
 */
package cn.solrolio.user.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View viewEtSearch;
    private View viewIvBack;
    private View viewBtnSearch;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // A click listener on etSearch fires when the field is tapped, not when its text changes.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.etSearch, "method 'onClick'");
        viewEtSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back icon goes to the same onClick as the other views, so the handler must tell it
        // apart by the view it receives.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.ivBack, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnSearch, "method 'onClick'");
        viewBtnSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target first makes a repeated unbind throw here instead of failing on the
        // already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewEtSearch.setOnClickListener(null);
        viewEtSearch = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewBtnSearch.setOnClickListener(null);
        viewBtnSearch = null;
    }
}
