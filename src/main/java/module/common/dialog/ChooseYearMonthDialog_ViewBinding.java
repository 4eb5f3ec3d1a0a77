/*
 * Fills the dialog's year and month WheelView fields from an inflated view by id and nulls them on
 * unbind. The fields are assigned directly, so they cannot be private in ChooseYearMonthDialog,
 * and a second unbind throws IllegalStateException.
 */
package module.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoqs.basic.R;

import wheelpicker.widget.WheelView;

public class ChooseYearMonthDialog_ViewBinding implements Unbinder {
  private ChooseYearMonthDialog target;

  public ChooseYearMonthDialog_ViewBinding(ChooseYearMonthDialog target, View source) {
    this.target = target;

    target.wvYear = Utils.findRequiredViewAsType(source, R.id.wvYear, "field 'wvYear'", WheelView.class);
    target.wvMonth = Utils.findRequiredViewAsType(source, R.id.wvMonth, "field 'wvMonth'", WheelView.class);
  }

  @Override
  public void unbind() {
    ChooseYearMonthDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvYear = null;
    target.wvMonth = null;
  }
}
