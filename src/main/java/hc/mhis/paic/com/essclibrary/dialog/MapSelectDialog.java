/*
 * Bottom-sheet style dialog that offers navigation to mAddress in one of two map apps through
 * MapUtil. The constructor stores the option list and the address. onCreateView docks the window
 * at the bottom at full width, inflates the layout and calls initView, which binds the three
 * options to onClick and hides any option missing from the list. onStart then forces full-width,
 * wrap-content sizing and a transparent window background. onClick sends each tap to the matching
 * MapUtil call and dismisses.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import essclib.pingan.ai.request.biap.net.LogUtils;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.utils.MapUtil;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MapSelectDialog extends DialogFragment implements View.OnClickListener{
    private TextView mTvMapCancle;
    private TextView mTvMapGaode;
    private TextView mTvMapBaidu;
    /**
     * Option codes: "gd" enables tv_map_gaode and "bd" enables tv_map_baidu. Any other entries are
     * ignored.
     */
    private ArrayList<String> mapList;
    private View mDialog;

    private String mAddress;


    public MapSelectDialog(ArrayList<String> mapList,String adress) {
        this.mapList = mapList;
        this.mAddress = adress;
    }

    private void initView(View view) {
        mTvMapGaode = (TextView) view.findViewById(R.id.tv_map_gaode);
        mTvMapGaode.setOnClickListener(this);
        mTvMapBaidu = (TextView) view.findViewById(R.id.tv_map_baidu);
        mTvMapBaidu.setOnClickListener(this);
        mTvMapCancle = (TextView) view.findViewById(R.id.tv_map_cancle);
        mTvMapCancle.setOnClickListener(this);

        // A null or empty list skips this block, leaving both options at whatever visibility the
        // layout declares. For a list holding only "bd", the gaode option becomes GONE and the
        // baidu option VISIBLE.
        if (mapList != null && mapList.size() > 0) {
            if (mapList.contains("gd")) {
                mTvMapGaode.setVisibility(View.VISIBLE);
            } else {
                mTvMapGaode.setVisibility(View.GONE);

            }
            if (mapList.contains("bd")) {
                mTvMapBaidu.setVisibility(View.VISIBLE);

            } else {
                mTvMapBaidu.setVisibility(View.GONE);

            }

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_map_gaode) {
            LogUtils.e("gaode");
            // An empty or null address opens nothing, but the dialog is still dismissed below.
            if(!TextUtils.isEmpty(mAddress)){
                MapUtil.openGaoDeMap(mAddress, getActivity());
            }

        } else if (view.getId() == R.id.tv_map_baidu) {
            LogUtils.e("baidu");
            if(!TextUtils.isEmpty(mAddress)){
                MapUtil.openBaiDuMap(mAddress, getActivity());
            }

        } else if (view.getId() != R.id.tv_map_cancle) {
            return;
        }
        dismiss();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // getDialog() is null when the fragment is not shown as a dialog, so window setup is
        // skipped and only the view is built.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
            getDialog().setCanceledOnTouchOutside(true);//触摸外面关闭


            Window window = getDialog().getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            p.gravity = Gravity.BOTTOM;//重力
            p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕

            window.setAttributes(p);
        }

        mDialog = inflater.inflate(R.layout.essc_dialog_mapselect, container);

        initView(mDialog);

        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));//DialogFragment的背景需要设置成透明
        }
    }


}
