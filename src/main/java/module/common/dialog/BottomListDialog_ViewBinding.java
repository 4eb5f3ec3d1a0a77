/*
 * Binds the dialog's RecyclerView from an inflated view by id and clears it again. The constructor
 * must run before the dialog uses rvList, and unbind works only once; a second call throws
 * IllegalStateException.
 */
package module.common.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoqs.basic.R;

public class BottomListDialog_ViewBinding implements Unbinder {
  private BottomListDialog target;

  public BottomListDialog_ViewBinding(BottomListDialog target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BottomListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
