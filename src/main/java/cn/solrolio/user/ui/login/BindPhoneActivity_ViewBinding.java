/*
 * Binds three clickable views of a BindPhoneActivity, the clear button, the send-code text and the
 * commit button, to the activity's onClick through ButterKnife. Each view is found in source,
 * stored, and given a debouncing listener that forwards the tapped view. unbind reverses this and
 * may run only once.
 */
package cn.solrolio.user.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * btnClear and tvSendAuthCode reuse ids also bound by LoginActivity_ViewBinding. Each binding looks them
 * up only inside its own source view.
 */
public final class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    private View viewBtnClear;
    /**
     * Holds the view with id tvSendAuthCode.
     */
    private View viewTvCode;
    private View viewBtnCommit;

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if source lacks btnClear, so the layout
        // passed in must contain all three ids.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnClear, "method 'onClick'");
        viewBtnClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.tvSendAuthCode, "method 'onClick'");
        viewTvCode = view;
        // A second tap on tvSendAuthCode before the main thread cycles is ignored by the debouncing
        // listener.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btnCommit shares the handler of the other two views, so onClick must tell it apart by
        // the view it receives.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnCommit, "method 'onClick'");
        viewBtnCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first means a repeated unbind throws here before it reaches the
        // already-nulled view fields, which would otherwise cause a NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its field is nulled, since that field is this binding's
        // only reference to the view.
        viewBtnClear.setOnClickListener(null);
        viewBtnClear = null;
        viewTvCode.setOnClickListener(null);
        viewTvCode = null;
        viewBtnCommit.setOnClickListener(null);
        viewBtnCommit = null;
    }
}
