/*
 * GridView that draws 2-pixel lines in the colorBg color over its children after they have been
 * drawn. The column count is read by reflection from GridView's private mNumColumns field, with 1
 * as the fallback if that fails. Each child's place in the row and column pattern comes from its
 * index among the current children.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import cn.fenrator.basicservice.R;

import java.lang.reflect.Field;

public class LineGridView extends GridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int numColumns = 0; // 获取列数
        try {
            Field field = GridView.class.getDeclaredField("mNumColumns");
            field.setAccessible(true);
            numColumns = field.getInt(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            // With one column, every child counts as the last of its row, so each one gets a right
            // edge.
            numColumns = 1;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            numColumns = 1;
        }
        // 获取总共条目数
        int totalCount = getChildCount();
        // 获取画笔并初始化
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);//画笔类型
        paint.setStrokeWidth(2); //画笔的宽度
        paint.setColor(getContext().getResources().getColor(R.color.colorBg));//颜色

        // Worked case with 3 columns and 7 children: children 2 and 5 close their rows on the
        // right, and children 4, 5 and 6 get bottom lines because i + 3 >= 7. Since 7 % 3 is 1,
        // the last child 6 also gets its own right edge.
        for (int i = 0; i < totalCount; i++) {
            // 逐item绘制
            View view = getChildAt(i);
            // 绘制顶部线条
            canvas.drawLine(view.getLeft(), view.getTop() + 1, view.getRight(), view.getTop() + 1, paint);
            // 绘制左边线条
            canvas.drawLine(view.getLeft() + 1, view.getTop(), view.getLeft() + 1, view.getBottom(), paint);
            // 每行的最后一个需要多画一条首尾相连的线
            // i如果经过累加1后求余，如果余数==0，说明到了最后一个
            if ((i + 1) % numColumns == 0) {
                canvas.drawLine(view.getRight(), view.getTop() + 1, view.getRight(), view.getBottom() + 1, paint);
            }
            if ((i + numColumns) >= totalCount) {
                // 最后一行
                canvas.drawLine(view.getLeft(), view.getBottom() + 1, view.getRight(), view.getBottom() + 1, paint);
            }
            if (totalCount % numColumns != 0) {
                if (i == totalCount - 1) {
                    canvas.drawLine(view.getRight() + 1, view.getTop() + 1, view.getRight() + 1, view.getBottom() + 1, paint);
                }
            }
        }
    }
}
