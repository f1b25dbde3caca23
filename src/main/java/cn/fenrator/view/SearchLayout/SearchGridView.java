/*
 * A GridView that, when its height is wrap_content, measures tall enough to show every row, which
 * suits a scrolling parent. After the children are drawn, it paints light gray separator lines
 * over them. The lines are placed by column count and by whether a child is in a full row or the
 * last partial one.
 */
package cn.fenrator.view.SearchLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 绘制网格分隔线的 GridView
 */

public class SearchGridView extends GridView {

	public SearchGridView(Context context) {
		super(context);
	}

	public SearchGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = widthMeasureSpec;
		int height = heightMeasureSpec;
		if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field holds.
			// With AT_MOST, GridView measures all rows instead of limiting its height.
			height = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(width, height);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Lines are drawn after the children so they appear on top of them.
		super.dispatchDraw(canvas);
		View firstChild = getChildAt(0);
		if (firstChild == null)
			return;
		// The column count is taken from the first child's width; for example, width 1080 and
		// child 360 give 3.
		int columnCount = getWidth() / firstChild.getWidth();
		int nChildCount = getChildCount();

		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);// 空心
		linePaint.setColor(Color.rgb(230,230,230));// 灰色
		// Draws the top border along the first row, limited to the children present.
		for (int index = 0; index < columnCount && index < nChildCount; index++) {
			View child = getChildAt(index);
			canvas.drawLine(child.getLeft(), child.getTop(),
					2 * child.getRight(), child.getTop(),
					linePaint);
		}

		for (int index = 0; index < nChildCount; index++) {
			View child = getChildAt(index);
			
			// The last child in each row, for example index 2 with 3 columns, gets only a bottom
			// line and no right separator.
			if ((index + 1) % columnCount == 0) {
				canvas.drawLine(child.getLeft(), child.getBottom(),
						child.getRight(), child.getBottom(),
						linePaint);
			} else if ((index + 1) <= nChildCount - nChildCount
					% columnCount) {
				canvas.drawLine(child.getRight(), child.getTop(),
						child.getRight(), child.getBottom(),
						linePaint);// 上下
				canvas.drawLine(child.getLeft(), child.getBottom(),
						child.getRight(), child.getBottom(),
						linePaint);// 左右
			}
		}

		// A partial last row (7 % 3 = 1) gets a bottom line drawn from the last child's left edge
		// toward the right. The loop runs columnCount - 1 = 2 times.
		if (nChildCount % columnCount != 0) {
			for (int index = 0; index < columnCount - (nChildCount % columnCount); index++) { 
				View lastView = getChildAt(nChildCount - 1);
				canvas.drawLine(lastView.getLeft(), lastView.getBottom() - 1,
						lastView.getRight() * columnCount, lastView.getBottom() -1,
						linePaint);// 末行底部
			}
		} 
	}
}
