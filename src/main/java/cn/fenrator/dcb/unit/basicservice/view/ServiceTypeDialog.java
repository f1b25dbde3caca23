/*
 * Bottom action sheet that lists extra business types from ConfigDataManagerV3 and opens the
 * tapped one by its target URL through the router. The constructor caches the default display, and
 * create() inflates the view, fills the grid and builds the Dialog. The setters and show() need
 * create() to have run first, since they use the views and dialog it assigns. Tapping an item
 * navigates and then dismisses; the cancel text only dismisses.
 */
package cn.fenrator.dcb.unit.basicservice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.widget.FixedHeightGridView;
import cn.fenrator.dcb.unit.basicservice.adapterv3.MoreBusinessAdapter;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;

import java.util.List;

public class ServiceTypeDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    private FixedHeightGridView serviceGrid;
    private TextView supportTitle,cancelButton;

    private boolean titleSet = false;

    private MoreBusinessAdapter adapter;

    public ServiceTypeDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ServiceTypeDialog create() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_service_add_type_v3, null);

        // The minimum width is the display width, so the sheet spans the screen.
        view.setMinimumWidth(display.getWidth());

        serviceGrid = (FixedHeightGridView) view.findViewById(R.id.serviceContent);
        supportTitle = (TextView) view.findViewById(R.id.tvSupportService);
        cancelButton = (TextView) view.findViewById(R.id.btnCancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Any failure along the config chain, such as a missing part of the response, is caught.
        // It leaves the grid without an adapter, so the sheet opens empty.
        try {
            List<ServiceTypesResp.DataBean.PaymentStewardBean.MoreBusinessTypesBean> moreBusinessTypes = ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getPaymentSteward().getMoreBusinessTypes();
            adapter = new MoreBusinessAdapter(context, R.layout.grid_item_apps_remend_v3, moreBusinessTypes);
            serviceGrid.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


        serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position supplies the URL that the router
                // opens.
                ServiceTypesResp.DataBean.PaymentStewardBean.MoreBusinessTypesBean item = (ServiceTypesResp.DataBean.PaymentStewardBean.MoreBusinessTypesBean) adapter.getItem(position);
                String targetUrl = item.getTargetUrl();
                com.rallaria.router.Router.startActivity(context, targetUrl);
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        // 获取对话框的窗体
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y at zero pins the window to the bottom-left corner. With
        // the full-width view, the sheet sits along the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        // 设置弹出位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ServiceTypeDialog setTitle(String title) {
        // Requires create() first, since supportTitle is assigned there. The title view becomes
        // visible only when a title is given.
        titleSet = true;
        supportTitle.setVisibility(View.VISIBLE);
        supportTitle.setText(title);
        return this;
    }

    public ServiceTypeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ServiceTypeDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
