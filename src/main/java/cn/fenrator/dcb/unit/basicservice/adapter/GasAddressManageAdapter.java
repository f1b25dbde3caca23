/*
 * Lists gas delivery addresses with name, phone, full address and a default-address mark, plus
 * delete and edit icons shown only in edit mode. Delete asks for confirmation, then deleteAddress
 * posts the address id to the server and, on a success status, removes that row and shows or hides
 * the empty view by the remaining count. Edit opens the edit screen through the router with the
 * address id as a URL parameter. Rows read editMode when they are bound, so setEditMode takes
 * effect on the next refresh.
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
import cn.fenrator.dcb.unit.basicservice.model.DeleteAddressInfo;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddressResp;

import com.google.gson.Gson;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 燃气--地址列表适配器（地址的删除与编辑）
 * */

public class GasAddressManageAdapter extends BaseViewHolderAdapter<GasAddressResp.DataBean.AddressesBean> {

    //编辑、删除按钮可见，不可见
    public boolean editMode = false;

    /**
     * Shown once a deletion leaves the list empty, hidden otherwise; only updated after a
     * successful delete.
     */
    private View emptyView;

    /**
     * Id of the address last chosen for delete or edit.
     */
    private String pendingAddressId = "";

    private String deleteReason = "";

    private String editReason = "";

    /**
     * Address chosen in the delete dialog; deleteAddress reads it when it starts.
     */
    GasAddressResp.DataBean.AddressesBean  selectedAddress ;

    public GasAddressManageAdapter(Context context, List<GasAddressResp.DataBean.AddressesBean> lists, View emptyView) {
        super(context, R.layout.list_gasaddress_newedit, lists);
        this.emptyView=emptyView;
    }

    @Override
    public void convert(AdapterViewHolder holder, final GasAddressResp.DataBean.AddressesBean address) {
        holder.setText(R.id.txReceiverName, address.getRecvName());
        holder.setText(R.id.txReceiverPhone, address.getRecvPhoneNumber());
        holder.setText(R.id.tvAddressDetail, address.getFullAddress());

        //编辑地址按钮的显示与隐藏
        if (editMode) {
            holder.setVisible(R.id.iconDelete, true);
            holder.setVisible(R.id.iconEdit, true);
        } else {
            holder.setVisible(R.id.iconDelete, false);
            holder.setVisible(R.id.iconEdit, false);
        }

        //设定常用地址的标记
        if (address.isDefaultAddress()) {
            holder.setVisible(R.id.addressSet, true);
        }
        else{
            holder.setVisible(R.id.addressSet, false);
        }

        //删除按钮的点击
        holder.getConvertView().findViewById(R.id.iconDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动提示框
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("温馨提示");

                builder.setMessage("是否删除该地址?");

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //TODO 再想想，要不要给用户做一个提示。
                        Toast.makeText(context, "取消删除", Toast.LENGTH_SHORT);
                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // deleteAddress keeps its own copy of this, so each reply removes the row
                        // it was sent for.
                        selectedAddress=address;
                        pendingAddressId = address.getAddressId();
                        // Sends the request right away; the row is removed only when the reply
                        // reports success.
                        deleteAddress(pendingAddressId);
                    }
                });
                builder.create().show();
            }
        });

        //编辑按钮的点击
        holder.getConvertView().findViewById(R.id.iconEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAddressId = address.getAddressId();
                String targetUrl = "dcb://editGasAddress";
                // The address id reaches the edit screen as the addressId parameter.
                targetUrl = URLUtils.appendParam(targetUrl, "addressId", pendingAddressId);
                com.rallaria.router.Router.startActivity(context,targetUrl);
            }
        });
    }

    //删除此地址
    public void deleteAddress( String addressId) {

        //请求体
        DeleteAddressInfo deleteAddressInfo = new DeleteAddressInfo();
        deleteAddressInfo.setAddressId(addressId);
        final GasAddressResp.DataBean.AddressesBean deletedAddress = selectedAddress;

        // The body is DeleteAddressInfo serialized to JSON.
        String requestJson = new Gson().toJson(deleteAddressInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;chartset=utf-8"),
                requestJson);

        // The call runs on the io scheduler and its callbacks on the main thread, so the Toasts
        // and view updates below run on the UI thread.
        $API.createDcbService(GasWaterApi.class).deleteGasAddress(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GasAddAddressResp>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        com.orhanobut.logger.Logger.d( "删除address发生错误");
                        Toast.makeText(context, "地址删除失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        com.orhanobut.logger.Logger.d( "删除address完成");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GasAddAddressResp responseData) {
                        // Only BaseResp.SUCC counts as success; any other status keeps the row and
                        // shows the failure message.
                        if (responseData.getStatus() == BaseResp.SUCC) {
                            //当删除成功后，移除此条目
                            Toast.makeText(context, "地址删除成功",Toast.LENGTH_SHORT).show();
                            removeItem(deletedAddress);
                            notifyDataSetChanged();
                            // The empty view follows the count left after removal.
                            if(getCount()==0){
                                emptyView.setVisibility(View.VISIBLE);
                            }else {
                                emptyView.setVisibility(View.GONE);

                            }
                        } else {
                            Toast.makeText(context, "地址删除失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 控制编辑和删除的显示，是否可见
     *
     * @param editMode
     */
    public void setEditMode(boolean editMode) {
        // Only stores the flag; the icons change when rows are next bound, so a refresh such as
        // notifyDataSetChanged is needed.
        this.editMode = editMode;
    }

}
