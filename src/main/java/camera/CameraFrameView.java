/*
 * Draws a fixed viewfinder overlay made of four L-shaped corner marks and a small center cross,
 * all stroked with one paint. The corner positions are computed once in init from the display size
 * reported by the window manager. onDraw then only renders lines from those stored points.
 */
package camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public class CameraFrameView extends View {

    private Paint paint;
    private Point topLeft, topRight, bottomLeft, bottomRight, center;
    /**
     * Length in pixels of each arm of a corner mark. Each corner draws one horizontal arm and one
     * vertical arm.
     */
    private int cornerLength = 50;
    private Context context;

    public CameraFrameView(Context context) {//带有一个Context参数，实例化view类的时候会使用
        super(context);
        init(context);
    }

    public CameraFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(""));
        paint.setStrokeWidth(5);
        Point point = getScreenPoint();//获取屏幕的宽高
        // Integer division runs left to right, so point.x / 5 * 4 is (x / 5) * 4. On a 1080x1920
        // display the corners are (216,320), (864,320), (216,1280) and (864,1280), and the center
        // is (540,800).
        topLeft = new Point(point.x / 5, point.y / 6);
        topRight = new Point(point.x / 5 * 4, point.y / 6);
        bottomLeft = new Point(point.x / 5, point.y / 6 * 4);
        bottomRight = new Point(point.x / 5 * 4, point.y / 6 * 4);
        center = new Point((topLeft.x + topRight.x) / 2, (topLeft.y + bottomLeft.y) / 2);
    }

    //初始化后在执行onDraw方法绘制图形
    @Override
    protected void onDraw(Canvas canvas) {
        drawCorners(canvas);
    }


    /*
     * 绘制四个角和中心十字
     * 这里只需要将四个顶点的x,y坐标加上偏移的距离便可以进行绘制了
     * */
    private void drawCorners(Canvas canvas) {
        // Arms point toward the inside of the frame: right and down from the top-left corner, left
        // from the right corners, and up from the bottom corners.
        canvas.drawLine(topLeft.x, topLeft.y, topLeft.x + cornerLength, topLeft.y, paint);
        canvas.drawLine(topLeft.x, topLeft.y, topLeft.x, topLeft.y + cornerLength, paint);
        canvas.drawLine(topRight.x, topRight.y, topRight.x - cornerLength, topRight.y, paint);
        canvas.drawLine(topRight.x, topRight.y, topRight.x, topRight.y + cornerLength, paint);
        canvas.drawLine(bottomLeft.x, bottomLeft.y, bottomLeft.x + cornerLength, bottomLeft.y, paint);
        canvas.drawLine(bottomLeft.x, bottomLeft.y, bottomLeft.x, bottomLeft.y - cornerLength, paint);
        canvas.drawLine(bottomRight.x, bottomRight.y, bottomRight.x - cornerLength, bottomRight.y, paint);
        canvas.drawLine(bottomRight.x, bottomRight.y, bottomRight.x, bottomRight.y - cornerLength, paint);
        // The center cross uses a fixed half-length of 25 pixels, which does not depend on
        // cornerLength.
        canvas.drawLine(center.x - 25, center.y, center.x + 25, center.y, paint);
        canvas.drawLine(center.x, center.y - 25, center.x, center.y + 25, paint);
    }


    /*
     * 获取屏幕宽高的方法
     * */
    private Point getScreenPoint() {
        // Returns the full default display size, not this view's measured size, so the frame is
        // placed from screen dimensions.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

}
