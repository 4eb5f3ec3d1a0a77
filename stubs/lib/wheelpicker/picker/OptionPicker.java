// Stand-in for the wheel picker library's OptionPicker (wheelpicker.picker, not served by Maven Central): one
// wheel of text options, reporting the picked index and text. Own code, written from the callers (the picker
// dialog of DialogUtil.showPickerDialog and its listener in OrderConfirmActivity).
package wheelpicker.picker;

import android.app.Activity;
import android.view.View;

import java.util.List;

import wheelpicker.widget.WheelView;

public class OptionPicker extends WheelPicker {

    public static abstract class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }

    private final List<String> items;
    private int selectedIndex;
    private OnOptionPickListener onOptionPickListener;
    private WheelView wheelView;

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = items;
    }

    /** Selects the first option equal to item; an item not among the options leaves the selection. */
    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheelView = new WheelView(activity);
        wheelView.setItems(items);
        wheelView.setSelectedIndex(selectedIndex);
        return wheelView;
    }

    @Override
    protected void onSubmit() {
        selectedIndex = wheelView.getSelectedIndex();
        if (onOptionPickListener != null) onOptionPickListener.onOptionPicked(selectedIndex, items.get(selectedIndex));
    }
}
