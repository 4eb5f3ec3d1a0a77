/*
 * Looks up the four wheel pickers for a start and end hour and minute in an inflated view, stores
 * them in the dialog's fields and releases them on unbind. findRequiredViewAsType fails when an id
 * is absent or of another type, so the layout must contain all four WheelViews.
 */
package module.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoqs.basic.R;

import wheelpicker.widget.WheelView;

public class ChooseTimeRangeDialog_ViewBinding implements Unbinder {
    private ChooseTimeRangeDialog target;

    public ChooseTimeRangeDialog_ViewBinding(ChooseTimeRangeDialog target, View source) {
        this.target = target;

        target.wvStartHour = Utils.findRequiredViewAsType(source, R.id.wvStartHour, "field 'wvStartHour'", WheelView.class);
        target.wvStartMinute = Utils.findRequiredViewAsType(source, R.id.wvStartMinute, "field 'wvStartMinute'", WheelView.class);
        target.wvEndHour = Utils.findRequiredViewAsType(source, R.id.wvEndHour, "field 'wvEndHour'", WheelView.class);
        target.wvEndMinute = Utils.findRequiredViewAsType(source, R.id.wvEndMinute, "field 'wvEndMinute'", WheelView.class);
    }

    @Override
    public void unbind() {
        ChooseTimeRangeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind hit the null check above and throw.
        this.target = null;

        target.wvStartHour = null;
        target.wvStartMinute = null;
        target.wvEndHour = null;
        target.wvEndMinute = null;
    }
}
