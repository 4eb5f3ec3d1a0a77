// Stand-in for the wheel picker library's DatePicker (wheelpicker.picker, not served by Maven Central), in its
// year-and-month mode: a year wheel and a month wheel within the range set, reporting the pick as "yyyy" and "MM".
// Own code, written from the callers.
package wheelpicker.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import wheelpicker.widget.WheelView;

public class DatePicker extends WheelPicker {
    public static final int YEAR_MONTH = 1;

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    private int startYear, startMonth, endYear, endMonth, selectedYear, selectedMonth;
    private OnYearMonthPickListener onYearMonthPickListener;
    private WheelView yearView, monthView;
    private int shownMonth;

    public DatePicker(Activity activity, int mode) {
        super(activity);
        // Any mode but YEAR_MONTH throws in this stub, while the library's own DatePicker accepts
        // its other modes as well.
        if (mode != YEAR_MONTH) throw new UnsupportedOperationException("only the year-month mode is implemented");
        Calendar now = Calendar.getInstance();
        startYear = endYear = selectedYear = now.get(Calendar.YEAR);
        startMonth = endMonth = selectedMonth = now.get(Calendar.MONTH) + 1;
    }

    public void setRangeStart(int year, int month) {
        startYear = year;
        startMonth = month;
    }

    public void setRangeEnd(int year, int month) {
        endYear = year;
        endMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setOnYearMonthPickListener(OnYearMonthPickListener listener) {
        onYearMonthPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        yearView = new WheelView(activity);
        monthView = new WheelView(activity);
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) years.add(y + "年");
        yearView.setItems(years);
        yearView.setSelectedIndex(Math.max(0, Math.min(selectedYear, endYear) - startYear));
        fillMonths(selectedMonth);
        yearView.setOnValueChangedListener((picker, oldVal, newVal) -> fillMonths(shownMonth));
        monthView.setOnValueChangedListener((picker, oldVal, newVal) -> shownMonth = firstMonth() + newVal);
        layout.addView(yearView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(monthView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return layout;
    }

    private int year() {
        return startYear + yearView.getSelectedIndex();
    }

    private int firstMonth() {
        return year() == startYear ? startMonth : 1;
    }

    /** The months of the selected year that lie in the range, keeping month selected when it is among them. */
    private void fillMonths(int month) {
        int first = firstMonth(), last = year() == endYear ? endMonth : 12;
        List<String> months = new ArrayList<>();
        for (int m = first; m <= last; m++) months.add(m + "月");
        monthView.setItems(months);
        monthView.setSelectedIndex(Math.max(0, Math.min(month, last) - first));
        shownMonth = first + monthView.getSelectedIndex();
    }

    @Override
    protected void onSubmit() {
        if (onYearMonthPickListener == null) return;
        onYearMonthPickListener.onDatePicked(String.valueOf(year()), String.format(Locale.US, "%02d", shownMonth));
    }
}
