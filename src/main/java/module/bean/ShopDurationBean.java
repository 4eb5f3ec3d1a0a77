/*
 * Holds an opening span as two minute-of-day ints fixed at construction, and prints them as clock
 * times.
 */
package module.bean;

import java.util.Locale;

/**
 * Business hours as minutes of the day; toString gives "HH:mm-HH:mm".
 */
public class ShopDurationBean {

    private int start;
    private int end;

    public ShopDurationBean(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public String toString() {
        // Integer division gives the hour and the remainder the minute, so start 510 and end 1290
        // print 08:30-21:30; the fixed locale keeps the digits from following the device's locale.
        return String.format(Locale.CHINA, "%02d:%02d-%02d:%02d", start / 60, start % 60, end / 60, end % 60);
    }
}
