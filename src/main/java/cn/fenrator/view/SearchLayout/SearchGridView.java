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
			// MeasureSpec keeps its size in the low 30 bits, so MAX_VALUE >> 2 is the largest size
			// that fits. AT_MOST then lets a wrap_content grid measure every row.
			height = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(width, height);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		super.dispatchDraw(canvas);
		View localView1 = getChildAt(0);
		if (localView1 == null)
			return;
		// Column count comes from the first child's width; 1080 wide with 360-wide cells gives 3.
		int nColumnWidth = getWidth() / localView1.getWidth();
		int nChildCount = getChildCount();

		Paint localPaintGrayv = new Paint();
		localPaintGrayv.setStyle(Paint.Style.STROKE);// 空心
		localPaintGrayv.setColor(Color.rgb(230,230,230));// 灰色
		// Top line over each cell of the first row, stopping early if that row is short.
		for (int index = 0; index < nColumnWidth && index < nChildCount; index++) {
			View localView2 = getChildAt(index);
			canvas.drawLine(localView2.getLeft(), localView2.getTop(),
					2 * localView2.getRight(), localView2.getTop(),
					localPaintGrayv);
		}

		for (int index = 0; index < nChildCount; index++) {
			View localView3 = getChildAt(index);
			
			// Last-column cells get a bottom line; other cells in full rows also get a right edge.
			// With 7 cells in 3 columns, index 6 gets neither.
			if ((index + 1) % nColumnWidth == 0) {
				canvas.drawLine(localView3.getLeft(), localView3.getBottom(),
						localView3.getRight(), localView3.getBottom(),
						localPaintGrayv);
			} else if ((index + 1) <= nChildCount - nChildCount
					% nColumnWidth) {
				canvas.drawLine(localView3.getRight(), localView3.getTop(),
						localView3.getRight(), localView3.getBottom(),
						localPaintGrayv);// 上下
				canvas.drawLine(localView3.getLeft(), localView3.getBottom(),
						localView3.getRight(), localView3.getBottom(),
						localPaintGrayv);// 左右
			}
		}

		// A short last row gets a line along the last cell's bottom, once per empty slot; 7 cells
		// in 3 columns draws it twice.
		if (nChildCount % nColumnWidth != 0) {
			for (int index = 0; index < nColumnWidth - (nChildCount % nColumnWidth); index++) { 
				View lastView = getChildAt(nChildCount - 1);
				canvas.drawLine(lastView.getLeft(), lastView.getBottom() - 1,
						lastView.getRight() * nColumnWidth, lastView.getBottom() -1,
						localPaintGrayv);// 末行底部
			}
		} 
	}
}
