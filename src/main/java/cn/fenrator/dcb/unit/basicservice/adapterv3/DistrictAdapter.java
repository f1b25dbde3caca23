/*
 * Shows nearby districts as buttons on the address selection screen. Rows whose name contains
 * "定位中" or "未获取位置" are grayed with a gray pin, the entry at index 0 otherwise gets a yellow pin,
 * and the rest have no icon. Tapping a row passes its DistrictInfo to
 * HomeAddressSelectActivityV4.saveDistrictInfo, so the adapter's context must be that activity. A
 * "未获取位置" row instead asks for location permissions, renames itself "定位中...", redraws, and
 * registers a location listener that calls the activity's loadData.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.Manifest;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.manager.LocationManager;
import cn.fenrator.dcb.common.vo.DistrictInfo;
import cn.fenrator.dcb.unit.basicservice.activityv3.HomeAddressSelectActivityV4;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import rxgalleryfinal.utils.DisplayUtils;

import java.util.List;

/**
 * 首页附近城市选择
 */

public class DistrictAdapter extends BaseViewHolderAdapter<DistrictInfo> {

    public DistrictAdapter(Context context, int layoutResId, List<DistrictInfo> items) {
        super(context, layoutResId, items);
    }

    @Override
    protected void convert(final AdapterViewHolder helper, DistrictInfo dictionaryEntity) {
        // The index comes from indexOf, so it is the first position holding an equal item.
        int position = items.indexOf(dictionaryEntity);
        TextView button = (TextView) helper.findView(R.id.btnCity);
        helper.setText(R.id.btnCity, dictionaryEntity.getDistrictName());
        // Horizontal padding is 16dp on every row; the vertical padding is chosen by the branches
        // below.
        int horizontalPaddingDp = DisplayUtils.dip2px(context, 8 * 2F);
        int normalRoundPaddingDp;
        // Text size is reset to 12dp on each bind because the "未获取位置" branch below shrinks it to
        // 10dp and views are recycled.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (dictionaryEntity.getDistrictName().contains("定位中") ||
                dictionaryEntity.getDistrictName().contains("未获取位置")) {
            helper.setTextColor(R.id.btnCity, 0xFFA4ACBC);
            button.setEnabled(false);
            // Placeholder rows are disabled and left-aligned, with the gray pin before the text
            // and 14dp of vertical padding.
            button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.loc_gray, 0, 0, 0);
            normalRoundPaddingDp = DisplayUtils.dip2px(context, 7 * 2F);
        } else {
            helper.setTextColor(R.id.btnCity, 0xFF465166);
            button.setGravity(Gravity.CENTER);
            button.setEnabled(true);
            // Only the entry at index 0 gets the yellow pin and 14dp of vertical padding; later
            // entries have no icon and 16dp.
            if (position == 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.loc_yellow, 0, 0, 0);
                normalRoundPaddingDp = DisplayUtils.dip2px(context, 7 * 2F);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                normalRoundPaddingDp = DisplayUtils.dip2px(context, 8 * 2F);
            }
        }

        button.setPadding(horizontalPaddingDp, normalRoundPaddingDp, horizontalPaddingDp, normalRoundPaddingDp);
        // A new listener is set on each bind, replacing whatever the recycled view had for its
        // previous item.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeAddressSelectActivityV4) context).saveDistrictInfo(dictionaryEntity);
            }
        });

        // This check comes after the generic listener, so for this row the permission flow
        // replaces saveDistrictInfo, and the button is enabled again although the placeholder
        // branch disabled it.
        if ((dictionaryEntity.getDistrictName()).contains("未获取位置")) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            button.setEnabled(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeAddressSelectActivityV4) context).$((requestCode, deniedPermissions) -> requestLocation(dictionaryEntity, requestCode, deniedPermissions),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                }
                private void requestLocation(DistrictInfo dictionaryEntity, int requestCode, List<String> deniedPermissions) {
                    // After the rename the next bind matches "定位中" and takes the placeholder
                    // branch, so the row is gray and disabled until new data arrives.
                    dictionaryEntity.setDistrictName("定位中...");
                    DistrictAdapter.this.notifyDataSetChanged();
                    //启动定位监听服务
                    LocationManager.setListener(new BDAbstractLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            ((HomeAddressSelectActivityV4) context).loadData(dictionaryEntity, DistrictAdapter.this);
                        }
                    });
                }
            });
        }
    }
}
