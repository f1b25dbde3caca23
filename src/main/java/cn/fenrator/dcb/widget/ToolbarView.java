/*
 * Inflates a toolbar with title, description, location, search and scan views, and wires the last
 * three to router destinations. It switches their icons and text colour between a white and a gray
 * scheme. It can also cycle the title through a list of strings: startRotation shows the first
 * entry and creates a ToolbarHandler, whose tick message handleTick answers by advancing the index
 * and reposting itself. Detaching from the window removes pending ticks and drops the handler, so
 * a later startRotation starts a fresh loop.
 */
package cn.fenrator.dcb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.dcb.unit.basicservice.vo3.AreaResp;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ToolbarView extends RelativeLayout {
    /**
     * Holds the view through a WeakReference so queued tick messages do not keep a detached
     * toolbar alive; a message that arrives after the view is collected is ignored.
     */
    private static class ToolbarHandler extends Handler {
        private WeakReference<ToolbarView> ownerRef;

        public ToolbarHandler(ToolbarView owner) {
            this.ownerRef = new WeakReference(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.ownerRef.get() != null) {
                ((ToolbarView) this.ownerRef.get()).handleTick(msg);
            }
        }
    }

    public TextView descView;
    private ToolbarHandler handler;
    public TextView locView;
    public ImageView scanView;
    public TextView searchView;
    public TextView titleView;
    /**
     * Index into titles of the entry currently shown; it wraps back to 0 after the last one.
     */
    private int currentIndex = 0;
    private List<String> titles = new ArrayList();
    /**
     * True selects the white icon and text scheme in setDeepColor, false the gray one.
     */
    private boolean deepColor = true;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_toolbar, this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.descView = (TextView) findViewById(R.id.desc);
        this.locView = (TextView) findViewById(R.id.loc);
        this.searchView = (TextView) findViewById(R.id.search);
        this.scanView = (ImageView) findViewById(R.id.scan);
        setClickListeners();
    }

    public void setDeepColor(boolean deepColor) {
        this.deepColor = deepColor;
        if (this.deepColor) {
            this.locView.setTextColor(Color.parseColor("#FFFFFF"));
            this.locView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_location, 0);
            this.scanView.setImageResource(R.drawable.ic_home_scan);
            this.searchView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_home_search, 0, 0, 0);
        } else {
            this.locView.setTextColor(Color.parseColor("#676767"));
            this.locView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_location_gray, 0);
            this.scanView.setImageResource(R.drawable.ic_home_scan_gray);
            this.searchView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_home_search_gray, 0, 0, 0);
        }
        // Shows the first title again; the tick loop is started only if no handler exists yet.
        startRotation();
    }

    public void setIsWhiteBackground(boolean isWhiteBackground) {
        if (isWhiteBackground) {
            setBackgroundColor(Color.parseColor("#FFFFFF"));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_location_gray);
            this.locView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            this.scanView.setImageResource(R.drawable.ic_home_scan_gray);
            this.searchView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_home_search_gray, 0, 0, 0);
            this.locView.setTextColor(Color.parseColor("#676767"));
            return;
        }
        // The colour string has eight hex digits, read alpha first, so the 00 alpha makes the
        // background fully transparent; on this path the icons and text colour are left as they
        // were.
        setBackgroundColor(Color.parseColor("#0069ABFF"));
    }

    private void setClickListeners() {
        // The context must be a SwipeBackActivity; the camera and storage permission names and a
        // callback are passed to its $ method, and the callback opens the scan route.
        this.scanView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((SwipeBackActivity) ToolbarView.this.getContext()).$(
                        (requestCode, permissions) -> onCameraPermissionGranted(requestCode, permissions),
                        new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
            }

            private void onCameraPermissionGranted(int requestCode, List list) {
                com.rallaria.router.Router.startActivity(ToolbarView.this.getContext(), "dcb://scanQRcode?isLogin=true");
            }
        });
        this.searchView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                com.rallaria.router.Router.startActivity(ToolbarView.this.getContext(), "dcb://searchApps");
            }
        });
        this.locView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value stored under cityCode decides the URL. An empty value sends only the
                // shown district. A non-empty value is parsed as a JSON city object, and its name
                // is added along with a labelled current-position string.
                $SP data = $SP.$("cityCode");
                String url = URLUtils.appendParam("HomeAddressSelect", "selectedDistrict", ToolbarView.this.locView.getText().toString());
                if (!data.getValue().isEmpty()) {
                    url = URLUtils.appendParam(url, "selectedHomeCity", JSONObject.parseObject(data.getValue(), AreaResp.DataBean.AreasBean.CityBean.class).getCityName());
                    url = URLUtils.appendParam(url, "currentDistrict", String.format("当前位置：%s", new Object[]{ToolbarView.this.locView.getText().toString()}));
                }
                // The resource=home parameter is appended last, in both branches.
                com.rallaria.router.Router.startActivity(ToolbarView.this.getContext(), URLUtils.appendParam(url, "resource", "home"));
            }
        });
    }

    public void setAvatarListener(OnClickListener listener) {
        this.titleView.setOnClickListener(listener);
    }

    private void startRotation() {
        // Does nothing when titles is null or empty, so no handler is created then.
        if (this.titles != null && this.titles.size() != 0) {
            this.titleView.setText((CharSequence) this.titles.get(0));
            if (this.handler == null) {
                this.handler = new ToolbarHandler(this);
                // The first tick is posted with no delay, so handleTick runs as soon as the
                // handler's queue reaches it.
                this.handler.sendEmptyMessageDelayed(10001, 0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.handler != null) {
            // Removing pending ticks stops the loop, because each tick only reposts itself;
            // nulling the handler lets startRotation build a new one after the view is attached
            // again.
            this.handler.removeMessages(10001);
            this.handler = null;
        }
    }

    // Shows the next title and schedules the following tick in 3 seconds
    public void handleTick(Message msg) {
        if (msg.what == 10001) {
            // With one title the text stays the same but the tick still reposts. With three
            // titles, index 2 becomes 3, and 3 % 3 wraps it back to 0.
            if (this.titles.size() > 1) {
                this.currentIndex++;
                this.currentIndex %= this.titles.size();
                this.titleView.setText((CharSequence) this.titles.get(this.currentIndex));
            }
            this.handler.sendEmptyMessageDelayed(10001, 3000);
        }
    }
}
