/*
 * ScrollView that reports scroll offset changes to one optional listener and hands the position of
 * each finger release or outside touch to ScrollInfoUploads. Through setScroll it can also ignore
 * scrollTo calls while scrolling is switched off.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import cn.fenrator.dcb.common.utils.ScrollInfoUploads;

/**
 * 重写ScrollView
 */
public class CustomScrollView extends ScrollView{

    boolean scrollEnabled = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListener scrollCallbacks;

    public void setCallbacks(ScrollListener scrollInterface) {
        // Keep track of it locally.
        scrollCallbacks = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if(scrollCallbacks != null){
            scrollCallbacks.onScroll(x, y, oldX, oldY);
        }
    }

    public interface ScrollListener {
        void onScroll(int x, int y, int oldX, int oldY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only up and outside actions are reported, with their coordinates cast to int. The event
        // still goes to ScrollView afterwards, so touch scrolling itself is unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE){
            ScrollInfoUploads.uploadScrollEvent(this, (int)event.getX(), (int)event.getY());
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    public void setScroll(boolean scroll){
        this.scrollEnabled = scroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // While scrollEnabled is false, scrollTo calls on this view are dropped and the offset
        // stays where it was.
        if (scrollEnabled){
            super.scrollTo(x, y);
        }
    }
}
