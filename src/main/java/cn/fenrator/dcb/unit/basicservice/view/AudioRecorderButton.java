/*
 * Turns a press-and-hold on the button into voice state events posted to the default EventBus. A
 * press starts listening, and dragging far above the button switches to a cancel intent and back.
 * The release posts one end state, chosen by that intent and by how long the press lasted.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import org.greenrobot.eventbus.EventBus;

import cn.fenrator.dcb.unit.basicservice.event.VoiceListenStata;

/**
 * 按住说话按钮：按下开始录音，上滑到按钮外松开取消，按下太短提示，状态以 VoiceListenStata 发出
 */
public class AudioRecorderButton extends Button {

    private static final int MIN_PRESS_MILLIS = 600;
    /**
     * getY is relative to the view in pixels, so this threshold means 50 px above the top edge.
     */
    private static final int CANCEL_DISTANCE = 50;

    private long pressedAt;
    private boolean wantCancel;
    private ApplyPermissionsListener applyPermissionsListener;

    public interface ApplyPermissionsListener {
        void onApplyPermissions();
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setApplyPermissionsListener(ApplyPermissionsListener listener) {
        this.applyPermissionsListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (applyPermissionsListener != null) {
                    applyPermissionsListener.onApplyPermissions();
                }
                pressedAt = System.currentTimeMillis();
                wantCancel = false;
                setText("松开 结束");
                post("listening");
                break;
            case MotionEvent.ACTION_MOVE:
                boolean outside = event.getY() < -CANCEL_DISTANCE;
                // Posts only when the state flips, not on every move. For example, y = -60 turns
                // cancel on, and y = -40 afterwards turns it back off.
                if (outside != wantCancel) {
                    wantCancel = outside;
                    post(outside ? "wantCancel" : "listening");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText("按住 说话");
                // A system cancel counts as a cancel. Otherwise a 400 ms press gives tooShort and
                // a 700 ms press gives finish.
                if (wantCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    post("CancelFinish");
                } else if (System.currentTimeMillis() - pressedAt < MIN_PRESS_MILLIS) {
                    post("tooShort");
                } else {
                    post("finish");
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture after DOWN coming to this
        // view.
        return true;
    }

    private void post(String stata) {
        EventBus.getDefault().post(new VoiceListenStata(stata));
    }
}
