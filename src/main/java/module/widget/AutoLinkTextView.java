/*
 * Reports a touch as handled only when it lands on a clickable span, so other touches are left
 * unconsumed.
 */
package module.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoLinkTextView extends AppCompatTextView {
	public AutoLinkTextView(Context context) {
		super(context);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		super.onTouchEvent(motionEvent);
		// The default handling runs first, then a ClickableSpan covering the current selection
		// decides the result; with no span there, false lets the event go on to parent views.
		return new SpannableString(getText()).getSpans(this.getSelectionStart(), this.getSelectionEnd(), ClickableSpan.class).length != 0;
	}
}
