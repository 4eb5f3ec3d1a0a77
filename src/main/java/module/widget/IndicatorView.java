/*
 * Shows a row of dots, one ImageView per dot, each holding its own GradientDrawable so it can be
 * coloured alone. drawables stays index-aligned with the child views, and setCount keeps both
 * lists in step. The shape, gap and colour setters only store values that setCount and the
 * colouring methods read later, so they must come before setCount. setItemPosition marks one dot.
 * setItemOffset blends two neighbouring dots while a page scrolls, and setViewPager connects that
 * to a ViewPager.
 */
package module.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {
	public enum ShapeEnum {
		RECT, OVAL
	}

	//RECT 是圆角矩形类型
	//OVAL 是椭圆形类型
	int shape;

	int radius;// 1 未选中的半径
	int radiusChecked;// 2 被选中的半径
	int width;// 3 未选中的宽度
	int height;// 4 未选中的高度
	int widthChecked;// 5 选中的宽度
	int heightChecked;// 6 选中的高度

	int gap;// 7 每个点的间隙

	int color;// 8 未选中的颜色
	int colorChecked;// 9 选中的颜色

	/**
	 * Entry i is the drawable shown by child view i.
	 */
	List<GradientDrawable> drawables=new ArrayList<>();

	public IndicatorView(Context context) {
		super(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Wraps an index into the list. Example: with 4 dots, 4 gives 0 and -1 gives 3.
	 */
	private int getItemPositionSafe(int position) {
		final int size = drawables.size();
		return (position + size) % size;
	}

	private void setItemColor(int position, int color) {
		drawables.get(position).setColor(color);
	}

	/**
	 * Takes effect at the next colouring call.
	 */
	public void setColor(int _color, int _colorChecked) {
		color = _color;
		colorChecked = _colorChecked;
	}

	/**
	 * Removes dots from the end or appends new ones. Each inner side of a dot gets gap/2, so
	 * neighbours sit gap apart and the row has no outer margins. Only dots created now take the
	 * current shape and size.
	 */
	public void setCount(int count) {
		if (drawables.size() > count) {
			for(int i=drawables.size()-1;i>=count;--i){
				drawables.remove(i);
				removeViewAt(i);
			}
			//删除后新的最后一个child需要去掉rightMargin
			if(count>0){
				// The new last dot must lose the right margin it had as an inner dot.
				LinearLayout.LayoutParams lp=(LayoutParams) getChildAt(count-1).getLayoutParams();
				lp.rightMargin=0;
			}
		} else if (drawables.size() < count) {
			//增加前原来的最后一个child需要加上rightMargin
			if (drawables.size() > 0) {
				((LayoutParams) getChildAt(drawables.size() - 1).getLayoutParams()).rightMargin = gap / 2;
			}
			for (int i = drawables.size(); i < count; ++i) {
				GradientDrawable drawable = new GradientDrawable();
				drawable.setShape(shape);
				// Ovals need no corner radius.
				if (shape == GradientDrawable.RECTANGLE) {
					drawable.setCornerRadius(radius);// 圆角矩形时圆角的半径
				}
				// 1-1 添加
				drawables.add(drawable);

				// 2-1 添加对应的view
				ImageView view = new ImageView(getContext());
				view.setImageDrawable(drawable);

				// 2-2 设置属性
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

				// Example: count 3 and gap 10 give dot 0 right 5, dot 1 left 5 and right 5, and
				// dot 2 left 5.
				if (i > 0) {
					lp.leftMargin = gap / 2;// 2-3 设置每个item的边距
				}

				if (i < count - 1) {
					lp.rightMargin = gap / 2;
				}

				// 2-4 添加进来~
				addView(view, lp);
			}
		}

		// 3. 恢复到第一个指示点状态
		setItemPosition(0);
	}

	public void setGap(int _gap) {
		gap = _gap;
	}

	/**
	 * Offset 0 means a page has settled, so every dot gets a solid colour. Otherwise only the dot
	 * at position and the next one are recoloured.
	 */
	public void setItemOffset(int position, float offset) {
		if (offset == 0) {
			for (int i = 0; i < drawables.size(); ++i) {
				setItemColor(i, i == position ? colorChecked : color);
			}
		} else {
			int position1 = getItemPositionSafe(position);
			// blendARGB returns its first colour at ratio 0. Example: offset 0.25 leaves this dot
			// 75 percent checked colour, and the next dot gets 25 percent.
			int color1 = ColorUtils.blendARGB(colorChecked, color, offset);
			setItemColor(position1,color1);

			int position2 = getItemPositionSafe(position + 1);
			int color2 = ColorUtils.blendARGB(color, colorChecked, offset);
			setItemColor(position2,color2);
		}
	}

	public void setItemPosition(int position) {
		for (int i = 0; i < drawables.size(); ++i) {
			setItemColor(i, i == position ? colorChecked : color);
		}
	}

	/**
	 * One dot per page of the pager, following its scrolling.
	 */
	public void setViewPager(androidx.viewpager.widget.ViewPager pager) {
		// A pager without an adapter gets zero dots.
		setCount(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
		pager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the page at the left edge, and positionOffset is how far the next
				// page has scrolled in.
				setItemOffset(position, positionOffset);
			}
		});
	}

	// 当类型为椭圆时要指定半径
	public void setShapeOval(int _radius) {
		shape = GradientDrawable.OVAL;
		// An oval uses one radius for both states.
		radiusChecked = radius = _radius;
		// The dot is as wide and as high as its diameter.
		widthChecked = width = heightChecked = height = _radius * 2;
	}

	// 直接使用统一的宽高和圆角半径
	public void setShapeRect(int _width, int _height, int _radius) {
		shape = GradientDrawable.RECTANGLE;

		// Checked and unchecked dots share the same size.
		widthChecked = width = _width;
		heightChecked = height = _height;
		radiusChecked = radius = _radius;
	}

	// 分别指定未选中和选中时的宽高和圆角半径
	public void setShapeRect(int _width, int _height, int _radius, int _widthChecked, int _heightChecked, int _radiusChecked) {
		shape = GradientDrawable.RECTANGLE;

		width = _width;
		height = _height;
		radius = _radius;

		widthChecked = _widthChecked;
		heightChecked = _heightChecked;
		radiusChecked = _radiusChecked;
	}
}
