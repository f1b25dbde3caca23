/*
 * Builds a bottom-anchored sheet that lists service types in a grid and reports the chosen one
 * through FilterItemListener. create() inflates the layout and builds the Dialog. It must run
 * before any setter, show or dismiss, since they all use the dialog or grid it assigns. show()
 * attaches a fresh adapter for the given list and preselected type each time, then shows the
 * dialog. Picking an item does not close the sheet, so the listener gets the dialog and must
 * dismiss it itself.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.DeviceInfo;
import cn.fenrator.dcb.common.vo.SimpleIconBean;
import cn.fenrator.dcb.common.widget.FixedHeightGridView;
import cn.fenrator.dcb.unit.basicservice.adapterv3.TradeHistoryTypesAdapter;

import java.util.List;

/**
 * 过滤服务类型弹出框视图
 */
public class FilterServiceTypeDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private FixedHeightGridView serviceGrid;
    private FilterItemListener listener;
    /**
     * Holds this instance so the adapter callback, an anonymous class, can pass the outer dialog
     * to the listener.
     */
    private FilterServiceTypeDialog self;

    public FilterServiceTypeDialog(Context context) {
        this.context = context;
        this.self = this;
    }

    public FilterServiceTypeDialog create() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_filter_service_type_v3, null);
        serviceGrid = (FixedHeightGridView) view.findViewById(R.id.serviceContent);
        titleView = (TextView) view.findViewById(R.id.tvFilterTitle);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The minimum width is set only when the window service is available; the value comes from
        // DeviceInfo.
        if (windowManager != null) {
            view.setMinimumWidth(DeviceInfo.getCachedFlag());
        }

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is built after the cancel click handler is set. That order works because a
        // click can only happen once the dialog exists and is shown.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        return this;
    }

    public FilterServiceTypeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public FilterServiceTypeDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public FilterServiceTypeDialog setListener(FilterItemListener listener) {
        this.listener = listener;
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show(List<SimpleIconBean> serviceType, String defSelectServiceType) {
        TradeHistoryTypesAdapter dataAdapters = new TradeHistoryTypesAdapter(context, serviceType, defSelectServiceType);
        dataAdapters.setListener(new TradeHistoryTypesAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(SimpleIconBean item) {
                // Without a listener, a selection does nothing.
                if (listener != null) {
                    listener.onSelected(self, item);
                }
            }
        });
        serviceGrid.setAdapter(dataAdapters);
        dialog.show();
    }

    public interface FilterItemListener {
        void onSelected(FilterServiceTypeDialog dialog, SimpleIconBean item);
    }
}
