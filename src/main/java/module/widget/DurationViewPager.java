/*
 * Subclasses ViewPager with only the two constructors used from code and from layout XML, adding
 * no behaviour of its own.
 */
package module.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager that NoScrollViewPager builds on.
 */
public class DurationViewPager extends ViewPager {
    public DurationViewPager(Context context) {
        super(context);
    }

    public DurationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
