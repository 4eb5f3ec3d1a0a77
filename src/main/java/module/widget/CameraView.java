/*
 * Darkens the whole view except a centred rectangular window and draws rounded bracket corners
 * just outside that window. The window is kept in bounds, which resetCameraBounds derives from the
 * view size, the camera size and the bottom margin. It runs from onSizeChanged and setCameraSize.
 * onDraw paints the cover first and the corners on top, and both passes share one Paint, switching
 * its colour.
 */
package module.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CameraView extends View {

	/**
	 * Reused for every corner piece, so drawing allocates no rectangles.
	 */
	RectF cornerBounds = new RectF();
	Rect bounds=new Rect();

	int coverColor = 0xCC000000;
	int cornerColor = 0xFFFFFFFF;
	int mWidth;
	int mHeight;

	int cameraWidth;
	int cameraHeight;
	/**
	 * Space kept free below the window; the window is centred in the height above it.
	 */
	int marginBottom=0;

	int cornerLength;
	int cornerThickness;
	int cornerRadius;

	Paint paint = new Paint() {
		{
			setDither(true);
			setAntiAlias(true);
		}
	};

	public CameraView(Context context) {
		this(context,null);
	}

	public CameraView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		cornerLength=dp2px(context,25);
		cornerThickness=dp2px(context,4);
		// Half the thickness makes the ends of each arm fully rounded.
		cornerRadius=cornerThickness/2;
	}

	/**
	 * Example: at a density of 2, 25 dp gives 50 px. The cast drops any fraction.
	 */
	public static int dp2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}

	private void drawCorner(Canvas canvas){
		paint.setColor(cornerColor);
		// Each corner is two arms, one horizontal and one vertical, placed cornerThickness outside
		// the window so they frame it without covering it. Example: left 100, thickness 8, length
		// 50 gives a top arm from x 92 to 142, ending at the window's top edge.
		drawCornerPiece(canvas,bounds.left-cornerThickness, bounds.top-cornerThickness, bounds.left-cornerThickness+cornerLength,bounds.top);
		drawCornerPiece(canvas,bounds.left-cornerThickness, bounds.top-cornerThickness,bounds.left,bounds.top-cornerThickness+cornerLength);
		drawCornerPiece(canvas,bounds.right+cornerThickness-cornerLength,bounds.top-cornerThickness,bounds.right+cornerThickness,bounds.top);
		drawCornerPiece(canvas,bounds.right,bounds.top-cornerThickness,bounds.right+cornerThickness,bounds.top-cornerThickness+cornerLength);
		drawCornerPiece(canvas,bounds.left-cornerThickness,bounds.bottom,bounds.left-cornerThickness+cornerLength,bounds.bottom+cornerThickness);
		drawCornerPiece(canvas,bounds.left-cornerThickness,bounds.bottom+cornerThickness-cornerLength,bounds.left,bounds.bottom+cornerThickness);
		drawCornerPiece(canvas,bounds.right+cornerThickness-cornerLength,bounds.bottom,bounds.right+cornerThickness,bounds.bottom+cornerThickness);
		drawCornerPiece(canvas,bounds.right,bounds.bottom+cornerThickness-cornerLength,bounds.right+cornerThickness,bounds.bottom+cornerThickness);
	}

	private void drawCornerPiece(Canvas canvas, float left, float top, float right, float bottom) {
		cornerBounds.set(left, top, right, bottom);
		canvas.drawRoundRect(cornerBounds, cornerRadius,cornerRadius, paint);
	}

	/**
	 * The side strips span only from top to bottom, so no area is painted twice. An overlap would
	 * darken the translucent cover further there.
	 */
	private void drawCover(Canvas canvas) {
		paint.setColor(coverColor);
		canvas.drawRect(0, 0, mWidth, bounds.top, paint);
		canvas.drawRect(0, bounds.bottom, mWidth, mHeight, paint);
		canvas.drawRect(0, bounds.top, bounds.left, bounds.bottom, paint);
		canvas.drawRect(bounds.right, bounds.top, mWidth, bounds.bottom, paint);
	}

	private void resetCameraBounds(){
		// Example: width 1080 and camera width 800 give left 140 and right 940.
		bounds.left=(mWidth-cameraWidth)/2;
		bounds.right=(mWidth+cameraWidth)/2;
		// Example: height 1920, margin 200 and camera height 800 give top 460 and bottom 1260,
		// centred in the upper 1720 px.
		bounds.top=(mHeight-marginBottom-cameraHeight)/2;
		bounds.bottom=(mHeight-marginBottom+cameraHeight)/2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCover(canvas);
		drawCorner(canvas);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		mWidth=width;
		mHeight=height;
		resetCameraBounds();
	}

	public void setCameraSize(int width, int height) {
		cameraWidth=width;
		cameraHeight=height;
		resetCameraBounds();
		invalidate();
	}
	
	/**
	 * The value is only stored. The window moves at the next size change or setCameraSize, which
	 * also redraws.
	 */
	public void setMarginBottom(int _marginBottom){
		marginBottom=_marginBottom;
	}
}
