/*
 * Attaches click handling for a LoginActivity layout with ButterKnife. The clear, send-code and
 * login buttons and the btnQQ and btnWx buttons all forward to the activity's single onClick. The
 * constructor finds each view in source in turn and stores it, so unbind can later remove exactly
 * those listeners. Because all five share one handler, onClick has to branch on the view it is
 * given.
 */
package cn.solrolio.user.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewBtnClear;
    private View viewTvCode;
    private View viewBtnLogin;
    private View viewBtnQQ;
    private View viewBtnWx;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the id is absent, and any listeners
        // attached before that failure stay attached.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnClear, "method 'onClick'");
        viewBtnClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.tvSendAuthCode, "method 'onClick'");
        // Stored as viewTvCode, and unbind relies on this field to remove the listener from the
        // send-code view.
        viewTvCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnLogin, "method 'onClick'");
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btnQQ and btnWx are bound the same way as the other buttons, debounced and sent to the
        // shared onClick.
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnQQ, "method 'onClick'");
        viewBtnQQ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.solrolio.user.R.id.btnWx, "method 'onClick'");
        viewBtnWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws here, because target is the only flag recording that bindings
        // were cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is cleared before its field is nulled, since the field is the only
        // reference this binding has to each view.
        viewBtnClear.setOnClickListener(null);
        viewBtnClear = null;
        viewTvCode.setOnClickListener(null);
        viewTvCode = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewBtnQQ.setOnClickListener(null);
        viewBtnQQ = null;
        viewBtnWx.setOnClickListener(null);
        viewBtnWx = null;
    }
}
