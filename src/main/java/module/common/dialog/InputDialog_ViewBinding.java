/*
 * Connects the input dialog to its layout: the title text, the edit box and the cancel and OK
 * buttons are found by id and written into the dialog's fields, and unbind drops those references.
 * Both buttons are bound as TextView, so each id must resolve to a TextView or a subclass of it,
 * or the lookup fails.
 */
package module.common.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoqs.basic.R;

public class InputDialog_ViewBinding implements Unbinder {
  private InputDialog target;

  public InputDialog_ViewBinding(InputDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", TextView.class);
  }

  @Override
  public void unbind() {
    InputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etInput = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
