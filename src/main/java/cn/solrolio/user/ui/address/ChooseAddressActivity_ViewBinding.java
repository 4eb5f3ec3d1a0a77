/*
 * Connects six clickable views of a ChooseAddressActivity layout to the activity's single onClick
 * method using ButterKnife. Each view is looked up in source, kept in a field and given a
 * debouncing listener that passes the tapped view on. unbind later clears those listeners and
 * fields in the same order. Because every view forwards to the same method, the activity has to
 * tell them apart by the view it receives.
 */
package cn.solrolio.user.ui.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ChooseAddressActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, where its null state is the only guard against
     * a second unbind. The listeners capture the constructor parameter, not this field.
     */
    private ChooseAddressActivity target;

    private View viewTvCity;
    private View viewBtnPageInputClose;
    private View viewClSearch;
    private View viewBtnSearch;
    private View viewClCurrLocation;
    private View viewBtnAddLocation;

    public ChooseAddressActivity_ViewBinding(final ChooseAddressActivity target,
                                             View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming the id and the "method 'onClick'"
        // description, if the layout lacks this view. Listeners attached before that failure stay
        // on their views.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.tvCity, "method 'onClick'");
        viewTvCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnPageInputClose, "method 'onClick'");
        viewBtnPageInputClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.clSearch, "method 'onClick'");
        viewClSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btnSearch and clSearch are separate views, but both go to the same onClick, so the
        // handler must branch on the view it is given.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnSearch, "method 'onClick'");
        viewBtnSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.clCurrLocation, "method 'onClick'");
        viewClCurrLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last lookup in the chain, so every earlier id must already have been found for this
        // listener to be attached.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnAddLocation, "method 'onClick'");
        viewBtnAddLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target before the view fields means a repeated unbind throws here instead of
        // failing with a NullPointerException on viewTvCity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops the anonymous class that holds the activity, so these views
        // no longer keep it reachable.
        viewTvCity.setOnClickListener(null);
        viewTvCity = null;
        viewBtnPageInputClose.setOnClickListener(null);
        viewBtnPageInputClose = null;
        viewClSearch.setOnClickListener(null);
        viewClSearch = null;
        viewBtnSearch.setOnClickListener(null);
        viewBtnSearch = null;
        viewClCurrLocation.setOnClickListener(null);
        viewClCurrLocation = null;
        viewBtnAddLocation.setOnClickListener(null);
        viewBtnAddLocation = null;
    }
}
