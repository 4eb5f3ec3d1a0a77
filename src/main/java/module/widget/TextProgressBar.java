/*
 * A determinate progress bar that draws centered text over itself. The text is painted twice
 * through two clip rectangles: in the cover color over the filled part and in the default color
 * over the rest. The text therefore changes color exactly at the progress edge.
 */
package module.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.common.DensityUtil;

public class TextProgressBar extends ProgressBar {

    protected Rect clipRect = new Rect();

    /**
     * Center alignment makes the x passed to drawText the middle of the text rather than its left
     * edge.
     */
    protected Paint mPaint = new Paint() {{
        setDither(true);
        setAntiAlias(true);
        setStyle(Paint.Style.FILL);
        setTextAlign(Paint.Align.CENTER);
        setTypeface(Typeface.MONOSPACE);
    }};

    protected String mText;
    protected int mDefaultColor;
    protected int mCoverColor;


    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing has been set yet: the bar is drawn without text.
        String text = this.mText == null ? "" : this.mText;
        int width = getWidth();
        int height = getHeight();
        // The width is halved with integer division before it becomes a float.
        float x = width / 2;
        // Top is negative and bottom positive in font metrics, so this centers the glyphs
        // vertically. For example, with height 100, top -40 and bottom 10, the baseline is 50 + 15
        // = 65.
        float y = height / 2 - (mPaint.getFontMetrics().top + mPaint.getFontMetrics().bottom) / 2;

        canvas.save();//一定要先保存
        // The multiplication comes before the division so the ratio isn't truncated to zero. For
        // example, progress 30, max 100 and width 200 give a filled width of 60 px. getMax must
        // not be zero.
        clipRect.set(0, 0, getProgress() * width / getMax(), height);
        canvas.clipRect(clipRect);
        mPaint.setColor(mCoverColor);
        canvas.drawText(text, x, y, mPaint);
        canvas.restore();

        canvas.save();
        // The second clip starts where the filled part ends, so the two passes meet without
        // overlapping.
        clipRect.left = clipRect.right;
        clipRect.right = width;
        canvas.clipRect(clipRect);
        mPaint.setColor(mDefaultColor);
        canvas.drawText(text, x, y, mPaint);
        canvas.restore();
    }

    public void setText(String text) {
        // No redraw is requested here, so new text appears on the next draw, such as a progress
        // update.
        this.mText = text;
    }

    public void setTextColor(int defaultColor, int coverColor) {
        this.mDefaultColor = defaultColor;
        this.mCoverColor = coverColor;
    }

    public void setTextSize(int sp) {
        // The sp value goes through DensityUtil.INSTANCE.sp2px before it sets the paint's text
        // size.
        mPaint.setTextSize(DensityUtil.INSTANCE.sp2px(getContext(), sp));
    }
}
