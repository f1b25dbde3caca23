/*
 * Feeds each lifecycle step into lifecycleSubject. CREATE, START and RESUME are emitted after the
 * super call; PAUSE, STOP and DESTROY are emitted before it. bindToLifecycle hands out
 * transformers driven by that subject. Subclasses inherit the five self-references and
 * showMessage.
 */
package cn.fenrator.dcb.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of BaseActivity and BaseFragmentActivity. It feeds the lifecycle into a BehaviorSubject for
 * bindToLifecycle, and posts itself on EventBus when resumed, so ScreenShootService knows which
 * screen a screenshot was taken on.
 */
public class ScreenshotActivity extends SwipeBackActivity {
    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so a chain bound later
     * still learns the current lifecycle state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * This field and the four below all refer to this activity. They differ only in name.
     */
    protected Context context = this;
    protected Context mContext = this;
    protected Activity activity = this;
    protected Activity mActivity = this;
    protected Activity g_activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        // Posted on every resume, so the last instance posted is the screen that most recently
        // came to the front.
        EventBus.getDefault().post(this);
    }

    @Override
    protected void onPause() {
        // Emitted before super.onPause, so chains bound at RESUME are disposed while the activity
        // is still in its resumed state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * RxLifecycle ends each chain at the event opposite the one current at subscribe time. A chain
     * subscribed after CREATE ends at DESTROY, after START at STOP, and after RESUME at PAUSE.
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
