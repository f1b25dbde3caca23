/*
 * Shows water-delivery addresses, one row each, with name, phone, full address and a default
 * marker, and lets the user delete or edit a row. A delete tap opens a confirmation dialog.
 * Confirming stores the row in selectedAddress and calls deleteAddress, which posts the id as JSON
 * on an IO thread and handles the reply on the main thread. handleResponse then removes that row
 * on success and shows emptyView only when no rows remain. An edit tap opens the address form
 * through the router with the row's id and an edit flag.
 */
package cn.fenrator.dcb.unit.basicservice.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.WaterAddressResp;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WaterAddressManageAdapter extends BaseViewHolderAdapter<WaterAddressResp.DataBean.UserAddressBean> {

    private final View emptyView;
    /**
     * convert reads this on each bind, so a change made through setEditMode only shows on rows
     * bound after it, for example once the caller refreshes the list.
     */
    public boolean editMode = false;
    private String addressId = "";
    private String pendingId = "";
    private String pendingName = "";
    /**
     * Row to drop when a delete succeeds. The confirm button sets it and handleResponse reads it.
     */
    WaterAddressResp.DataBean.UserAddressBean selectedAddress;

    public WaterAddressManageAdapter(Context context, List<WaterAddressResp.DataBean.UserAddressBean> datas, View emptyView) {
        super(context, R.layout.list_water_manage_address, datas);
        this.emptyView = emptyView;
    }

    @Override
    public void convert(AdapterViewHolder holder, final WaterAddressResp.DataBean.UserAddressBean address) {
        holder.setText(R.id.txReceiverName, address.getMemberName());
        holder.setText(R.id.txReceiverPhone, address.getMemberMobile());
        // Area and street are joined with no separator between them.
        holder.setText(R.id.tvAddressDetail, address.getFullArea() + address.getAddress());

        if (editMode) {
            holder.setVisible(R.id.tvEditAdress, true);
        } else {
            holder.setVisible(R.id.tvEditAdress, false);
        }

        if (address.isIsdefault()) {
            holder.setVisible(R.id.addressSet, true);
        } else {
            holder.setVisible(R.id.addressSet, false);
        }

        // Each bind installs fresh listeners that capture this row's address, so a recycled view
        // acts on the row it now shows.
        holder.getConvertView().findViewById(R.id.rlDeletText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("温馨提示");
                dialog.setMessage("是否删除该地址?");
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast .makeText(context, "取消删除", Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedAddress = address;
                        addressId = address.getAddressId();
                        deleteAddress(addressId);
                    }
                });
                dialog.create().show();
            }
        });
        holder.getConvertView().findViewById(R.id.rlAmentText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressId = address.getAddressId();
                // Adds addressId and then isEdit=true to the route, so the form opens on this
                // existing entry rather than a blank one.
                String url = URLUtils.appendParam(URLUtils.appendParam("dcb://addWaterAddress", "addressId", addressId), "isEdit", true);
                com.rallaria.router.Router.startActivity(context, url);
            }
        });

    }


    /**
     * 删除地址
     */
    public void deleteAddress(String addressId) {
        JSONObject param = new JSONObject();
        param.put("addressId", addressId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;chartset=utf-8"), param.toJSONString());
        // Captures the row now. If another delete is confirmed before this reply arrives,
        // selectedAddress is overwritten, and onNext restores it so handleResponse removes the row
        // this request was for.
        final WaterAddressResp.DataBean.UserAddressBean target = selectedAddress;
        $API.createDcbService(GasWaterApi.class)
                .removeWaterAddress(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GasAddAddressResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GasAddAddressResp response) {
                        selectedAddress = target;
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure leaves the list unchanged and tells the user.
                        e.printStackTrace();
                        com.orhanobut.logger.Logger.d("删除address发生错误");
                        Toast.makeText(context, "地址删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        com.orhanobut.logger.Logger.d("删除address完成");
                    }
                });
    }

    private void handleResponse(GasAddAddressResp response) {
        // Only a status equal to BaseResp.SUCC removes the row. Any other status keeps the list as
        // it is and shows the failure toast.
        if (response.getStatus() == BaseResp.SUCC) {
            Toast.makeText(context, "地址删除成功", Toast.LENGTH_SHORT).show();
            removeItem(selectedAddress);
            notifyDataSetChanged();
            // For example, deleting the only address leaves getCount() at 0 and shows emptyView.
            // With rows left, it is hidden.
            if(getCount() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(context, "地址删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does not refresh the list by itself; rows pick up the new value only when they are bound
     * again.
     */
    public void setEditMode(boolean b) {
        editMode = b;
    }
}
