/*
 * Builds a themed dialog from a layout resource and sizes and places its window through
 * WindowManager.LayoutParams. Shorter constructors fill in defaults and delegate to the
 * seven-argument one, which sets the content, then overwrites width, gravity and offsets on the
 * window attributes.
 */
package module.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.common.ScreenUtils;

public class ModelDialog extends Dialog {

	public ModelDialog(Activity context, int view, int style) {
		// Width is five sixths of ScreenUtils.getScreenWidth(context) in integer math. Multiplying first keeps
		// precision: 1000 gives 833, where dividing first would give 830.
		this(context, view, style, ScreenUtils.getScreenWidth(context) * 5 / 6 ,	0 , 0 , Gravity.CENTER);
	}
	
	public ModelDialog(Activity context, int view, int style, String msg) {
		// With TOP gravity and a y of 0, the dialog sits flush against the top edge at the same
		// five-sixths width.
		this(context, view, style, ScreenUtils.getScreenWidth(context) * 5 / 6 ,	0 , 0 , Gravity.TOP);//顶部对齐
	}
	
	public ModelDialog(Activity context, int view, int style, int dialogWidth) {
		this(context, view,style, dialogWidth, 0, 0, Gravity.CENTER);
	}

	/**
	 * Offsets x and y are measured in pixels from the gravity position.
	 */
	public ModelDialog(Activity context, int view, int style, int dialogWidth ,
			int x, int y ) {
		this(context, view, style, dialogWidth, x, y, Gravity.CENTER);
	}

	public ModelDialog(Activity context, int view, int style, int width, int x, int y, int gravity) {
		super(context, style);
		setContentView(view);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.width = width;
		wl.gravity = gravity;
		wl.x = x;
		wl.y = y;
		// Writing the attributes back applies the new size and position to the window.
		window.setAttributes(wl);
	}
	/**
	 * Unlike the seven-argument form, this also sets the height.
	 */
	public ModelDialog(Activity context, int view, int style,  int width,int height, int x, int y, int gravity) {
		super(context, style);
		setContentView(view);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.width = width;
		wl.height = height;
		wl.gravity = gravity;
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
	}
}
