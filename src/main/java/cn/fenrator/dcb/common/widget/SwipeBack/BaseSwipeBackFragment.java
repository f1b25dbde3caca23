/*
 * Adds an RxJava lifecycle stream to the swipe-back fragment: each lifecycle override pushes the
 * matching FragmentEvent into one BehaviorSubject, which lifecycle(), bindUntilEvent and
 * bindToLifecycle expose so subscriptions can end at a chosen event. Creation-side events are
 * emitted after the super call and teardown events before it, so bound streams end while the
 * fragment's state is still in place. It also keeps the host as a SwipeBackListener while attached
 * and wires click handlers by view id.
 */
package cn.fenrator.dcb.common.widget.SwipeBack;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class BaseSwipeBackFragment extends SwipeBackFragment {
    /**
     * A BehaviorSubject replays the latest event to late subscribers, so a transformer bound after
     * onResume still starts from the resumed state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    protected SwipeBackListener listener;

    /**
     * Wall-clock time of the most recent onResume.
     */
    private long resumeTimeMillis;

    /**
     * Ids with no matching view under the given root are skipped; each view found forwards its
     * clicks to onClick and then onViewClicked.
     */
    public void OnClick(View view, @IdRes int... widgets) {
        for (int viewId : widgets) {
            View wv = view.findViewById(viewId);
            if (wv != null)
                wv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseSwipeBackFragment.this.onClick(v);
                        BaseSwipeBackFragment.this.onViewClicked(v);
                    }
                });
        }
    }

    public void onClick(View v){

    }

    public void onViewClicked(View v) {

    }


    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
        // Cleared after detach so the fragment no longer references a host it has left.
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SwipeBackListener) {
            // Set only when the host implements the interface; otherwise listener stays null and
            // users of it must check.
            this.listener = (SwipeBackListener) context;
        }
    }

    public Observable<FragmentEvent> lifecycle() {
        // hide() gives callers a stream they can subscribe to but cannot cast back to push events
        // into.
        return lifecycleSubject.hide();
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event mirroring the one current at subscription; for example,
        // bound after START it ends at STOP.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @CallSuper
    @Override
    public void onPause() {
        // Emitted before super so bound streams are disposed before the base fragment pauses; the
        // same order holds for STOP, DESTROY_VIEW and DESTROY below.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    public interface SwipeBackListener {

    }
}
