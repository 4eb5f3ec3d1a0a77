// Stand-in for the date picker library's TimePickerView (datepicker.view, not served by Maven Central): the
// wheel DatePicker opened from a Context, in the mode given (1 = year and month). Own code, written from the caller.
package datepicker.view;

import android.app.Activity;
import android.content.Context;

import wheelpicker.picker.DatePicker;

public class TimePickerView extends DatePicker {
    public TimePickerView(Context context, int mode) {
        super((Activity) context, mode);
    }
}
