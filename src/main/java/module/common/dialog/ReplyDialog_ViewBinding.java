/*
 * Finds the reply dialog's title TextView and input EditText in an inflated view and stores them
 * on the dialog; unbind nulls both and clears the held dialog, so the binding cannot be used again
 * after it.
 */
package module.common.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoqs.basic.R;

public final class ReplyDialog_ViewBinding implements Unbinder {
  private ReplyDialog target;

  public ReplyDialog_ViewBinding(ReplyDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
  }

  @Override
  public void unbind() {
    ReplyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etInput = null;
  }
}
