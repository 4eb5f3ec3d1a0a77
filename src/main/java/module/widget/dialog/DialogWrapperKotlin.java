/*
 * Wraps an Android Dialog in chained setters that store window settings in a private LayoutParams
 * instead of applying them at once. show() displays the dialog, copies onto the real window
 * attributes only the values that differ from their "unset" markers, then installs the content
 * view. The constructor starts with cancelable, touch-outside cancelling, 80% screen width,
 * wrap-content height and the theme's own dim. Cancel, dismiss and listener calls go straight to
 * the Dialog.
 */
package module.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.xiaoqs.basic.R;

import app.common.ScreenUtils;

/**
 * 弹窗的包装
 */
public class DialogWrapperKotlin {
    Dialog dialog;
    /**
     * Holds settings until show() applies them: width, height, gravity and animations count as
     * unset while 0, and dimAmount while -1.
     */
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    int customViewId = 0;
    View customView;
    protected Context mContext;

    public DialogWrapperKotlin(Context mContext) {
        this(mContext, R.style.dialog_base);
    }

    public DialogWrapperKotlin(Context mContext, int style) {
        this.mContext = mContext;
        dialog = new Dialog(mContext, style);
        this.cancelable(true)
                .canceledOnTouchOutside(true)
                .width(0.8f)
                .height(0);
        // Marks dim as unset, so show() keeps the dim from the dialog style unless dimAmount() is
        // called.
        layoutParams.dimAmount= -1;
    }

    public Dialog getRaw(){
        return dialog;
    }

    public DialogWrapperKotlin cancelable(boolean b) {
        dialog.setCancelable(b);
        return this;
    }

    public DialogWrapperKotlin canceledOnTouchOutside(boolean b) {
        dialog.setCanceledOnTouchOutside(b);
        return this;
    }

    //比如 0.8  或 300
    public DialogWrapperKotlin width(float size) {
        // Zero becomes WRAP_CONTENT, which is non-zero, so show() still applies it.
        if (size == 0) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (size > 0) {
            if (size > 1) {
                layoutParams.width = (int) size;
            } else {
                // A value in (0, 1] is a fraction of screen width, e.g. 0.8 on a 1080 px screen
                // gives 864. A fraction that truncates to 0 leaves the window width unchanged.
                layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * size);
            }
        } else {
            // Negative values pass through, so -1 gives MATCH_PARENT.
            layoutParams.width = (int) size;
        }
        return this;
    }

    /**
     * Same rules as width(), measured against screen height.
     */
    public DialogWrapperKotlin height(float size) {
        if (size == 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (size > 0) {
            if (size > 1) {
                layoutParams.height = (int) size;
            } else {
                layoutParams.height = (int) (ScreenUtils.getScreenHeight(mContext) * size);
            }
        } else {
            layoutParams.height = (int) size;
        }
        return this;
    }

    /**
     * 背景灰色的值
     * -1  不修改
     * 0.01 - 0.99  越大表示颜色越深
     */
    public DialogWrapperKotlin dimAmount(float value) {
        layoutParams.dimAmount = value;
        return this;
    }


    /**
     * 负值忽略
     */
    public DialogWrapperKotlin gravity(int value) {
        // Only negative values are skipped here, but show() also skips 0, so a gravity of 0 is
        // never applied.
        if (value >= 0) {
            layoutParams.gravity = value;
        }
        return this;
    }

    /**
     * 0 忽略
     */
    public DialogWrapperKotlin animations(int value) {
        if (value != 0) {
            layoutParams.windowAnimations = value;
        }
        return this;
    }

    //布局资源 id
    public DialogWrapperKotlin contentView(int customViewId) {
        this.customViewId = customViewId;
        return this;
    }

    /**
     * Binds ButterKnife fields declared on this wrapper (or a subclass) to views inside the given
     * view.
     */
    final public DialogWrapperKotlin contentView(View customView) {
        this.customView = customView;
        ButterKnife.bind(this, customView);
        return this;
    }

    public DialogWrapperKotlin show() {
        // The window attributes are read only after show(), and the content is set after them.
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        if (layoutParams.width != 0) {
            attributes.width = layoutParams.width;
        }
        if (layoutParams.height != 0) {
            attributes.height = layoutParams.height;
        }
        if (layoutParams.gravity != 0) {
            attributes.gravity = layoutParams.gravity;
        }
        if (layoutParams.windowAnimations != 0) {
            attributes.windowAnimations = layoutParams.windowAnimations;
        }
        if (layoutParams.dimAmount != -1) {
            attributes.dimAmount= layoutParams.dimAmount;
        }
        dialog.getWindow().setAttributes(attributes);

        if (customView != null) {
            dialog.setContentView(customView);
        }
        // The layout id is applied last, so it replaces a View set through contentView(View).
        if (customViewId != 0) {
            dialog.setContentView(customViewId);
        }
        return this;
    }

    public DialogWrapperKotlin showAtLocation(int x, int y) {
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // These values go onto the window before show(). If gravity() was set to a non-zero value,
        // show() replaces this gravity, while x and y stay.
        attributes.gravity = Gravity.LEFT | Gravity.TOP;
        attributes.x = x;
        attributes.y = y;
        this.show();
        return this;
    }

    public DialogWrapperKotlin showAtLocation(int gravity, int x, int y) {
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = gravity;
        attributes.x = x;
        attributes.y = y;
        this.show();
        return this;
    }

    public enum Direction {
        DEFAULT,
        TOP_LEFT, TOP_RIGHT,
        BOTTOM_LEFT, BOTTOM_RIGHT,
    }

    /**
     * Unlike dismiss(), cancel() also triggers the OnCancelListener set by onCancelListener().
     */
    public DialogWrapperKotlin cancel() {
        dialog.cancel();
        return this;
    }

    public DialogWrapperKotlin dismiss() {
        dialog.dismiss();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public DialogWrapperKotlin onCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public DialogWrapperKotlin onDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }


    public DialogWrapperKotlin onKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }


    public DialogWrapperKotlin onShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

}
