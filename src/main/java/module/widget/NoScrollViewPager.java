/*
 * A ViewPager whose swiping can be switched off. While noScroll is set it neither consumes nor
 * intercepts touches, so the user cannot page and child views still get every event. Only code can
 * then change the page.
 */
package module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends DurationViewPager {
    /**
     * Swiping is disabled from construction until setNoScroll(false) is called.
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                // Returning false leaves the gesture unconsumed, so the pager never starts a drag.
                if (!noScroll) {
                    return super.onTouchEvent(ev);
                } else {
                    return false;
                }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // By not intercepting, the pager lets children handle moves that would otherwise become
        // page swipes.
        if (!noScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // The single-argument form always jumps without animation.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

}
