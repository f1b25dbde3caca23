/*
 * Shows a log viewer as an overlay window, fed with log lines delivered through EventBus. show
 * adds the inflated view through WindowManager, registers this object for events and starts log
 * capture for the "PRETTYLOGGER" tag at level "v". Each event is appended to a rolling buffer and
 * rendered, optionally filtered by a case-insensitive tag. hide removes the view and stops both
 * capture and event delivery. The static showing flag and window manager are shared by every
 * instance, so only one overlay can be up at a time.
 */
package cn.fenrator.dcb.usercenter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenrator.dcb.usercenter.logcat.LogcatEventBusManager;
import cn.fenrator.useraccount.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatingWindow {
    public static Boolean showing = false;
    private static WindowManager windowManager;
    private View floatingView = null;
    private StringBuilder logBuffer = new StringBuilder();
    private String filterTag = "";

    public void show(Context context) {
        // A second show while the overlay is up returns before anything is added, even from
        // another instance.
        if (showing) {
            return;
        }
        showing = true;
        Context applicationContext = context.getApplicationContext();
        windowManager = (WindowManager) applicationContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        floatingView = createView(applicationContext);
        WindowManager.LayoutParams windowParams = WindowParamsFactory.createLayoutParams();
        windowManager.addView(floatingView, windowParams);
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogcatEventBusManager.start("PRETTYLOGGER", "v");
    }

    public void hide() {
        if (showing && floatingView != null) {
            // The view is removed only while the flag says it is shown, so an extra hide call does
            // not try to remove it from the window manager again.
            windowManager.removeView(floatingView);
            showing = false;
        }
        LogcatEventBusManager.stop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because the handler writes to the overlay's views; it needs
     * show to have run first, since it reads floatingView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(LogcatEventBusManager.LogEvent event) {
        logBuffer.append(event.getMessage()).append("\n");
        TextView logMessageTv = floatingView.findViewById(R.id.logMessage);
        // The snapshot is taken before trimming, so a filtered render can include text that the
        // trim below has just discarded.
        String logStr = logBuffer.toString();
        // 日志超过8000字符时丢弃最早的1000个字符
        if (logBuffer.length() > 8000) {
            logBuffer.delete(0, 1000);
        }
        if (!TextUtils.isEmpty(filterTag)) {
            logMessageTv.setText(filterLog(logStr, filterTag));
        } else {
            logMessageTv.setText(logBuffer.toString());
        }
    }

    /**
     * Wires the overlay's controls: close calls hide, clear empties both the field and the buffer,
     * and sure stores the typed tag and refilters the text currently shown.
     */
    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_floating_window, null, false);
        final EditText tagEt = view.findViewById(R.id.tag);
        tagEt.requestFocus();
        ScrollView logSv = view.findViewById(R.id.logSv);
        EditText logMessage = view.findViewById(R.id.logMessage);
        TextView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        TextView clear = view.findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logMessage.setText("");
                logBuffer.delete(0, logBuffer.length());
            }
        });
        View sure = view.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace around the tag is trimmed; an empty result turns filtering off, and
                // later events then show the whole buffer again.
                filterTag = tagEt.getText().toString().trim();
                logMessage.setText(filterLog(logMessage.getText().toString(), filterTag));
            }
        });
        return view;
    }

    // 只保留包含该标签（不区分大小写）的日志行
    private String filterLog(String result, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return logBuffer.toString();
        }
        StringBuilder sb = new StringBuilder();
        String[] strings = result.split("\n");
        for (String str : strings) {
            if (str.toLowerCase().contains(tag.toLowerCase())) {
                sb.append(str).append("\n");
            }
        }
        return sb.toString();
    }
}
