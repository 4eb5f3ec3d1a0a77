// Stand-in for the wheel picker library's WheelView (wheelpicker.widget, not served by Maven Central): a
// scrolling wheel of text items with one selected, built on the framework's NumberPicker. Own code, written
// from the callers (the pickers in wheelpicker.picker and the dialogs' bindings).
package wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {
    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /** Shows items (at least one); the selection stays at its index when that is still in range. */
    public void setItems(List<String> items) {
        int selected = Math.min(getValue(), items.size() - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
        setValue(selected);
        setWrapSelectorWheel(false);
    }

    public void setSelectedIndex(int index) {
        setValue(index);
    }

    public int getSelectedIndex() {
        return getValue();
    }
}
