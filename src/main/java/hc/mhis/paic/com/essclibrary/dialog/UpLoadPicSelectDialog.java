/*
 * Bottom dialog that lets the user pick a photo from the gallery, take one with the camera, or
 * cancel. Whichever action is chosen, it hands the two WebView ValueCallback objects it was built
 * with to UploadFileUtils. onCreateView docks the window at the bottom at full width and binds the
 * three options; onStart sizes it to full width and wraps its height. The cancle flag links
 * onClick and onDismiss: any handled option sets it before dismissing, and onDismiss calls
 * upLoadCancle only while it is still false. Closing by outside touch or back therefore still
 * cancels, while a tapped option is not followed by a second cancel.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.TextView;

import essclib.pingan.ai.request.biap.net.LogUtils;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.utils.UploadFileUtils;

@SuppressLint("ValidFragment")
public class UpLoadPicSelectDialog extends DialogFragment implements View.OnClickListener {
    private TextView mTvMapCancle;
    private TextView mTvUlpPhoto;
    private TextView mTvUlpTakephoto;
    /**
     * Stored from the constructor and passed unchanged, as a pair, to every UploadFileUtils call
     * here.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;


    private View mDialog;
    /**
     * Set when onClick handles an option, so that onDismiss skips its fallback cancel. It stays
     * false for outside touches and back presses.
     */
    private boolean cancle = false;


    @SuppressLint("ValidFragment")

    public UpLoadPicSelectDialog(ValueCallback<Uri> uploadCallbackBelow, ValueCallback<Uri[]> uploadCallbackAboveL) {
        this.mUploadCallbackBelow = uploadCallbackBelow;
        this.mUploadCallbackAboveL = uploadCallbackAboveL;
    }

    private void initView(View view) {
        mTvUlpPhoto = (TextView) view.findViewById(R.id.tv_ulp_photo);
        mTvUlpPhoto.setOnClickListener(this);
        mTvUlpTakephoto = (TextView) view.findViewById(R.id.tv_ulp_takephoto);
        mTvUlpTakephoto.setOnClickListener(this);
        mTvMapCancle = (TextView) view.findViewById(R.id.tv_map_cancle);
        mTvMapCancle.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ulp_photo) {
            LogUtils.e("xiangce");
            UploadFileUtils.upLoadPic(getActivity(), getActivity(), mUploadCallbackBelow, mUploadCallbackAboveL);

        } else if (view.getId() == R.id.tv_ulp_takephoto) {
            LogUtils.e("zhaoxiang");
            UploadFileUtils.upLoadTakePhoto(getActivity(), getActivity(), mUploadCallbackBelow, mUploadCallbackAboveL);

        } else {
            // Unknown view ids return without setting cancle or dismissing.
            if (view.getId() != R.id.tv_map_cancle) {
                return;
            }
            UploadFileUtils.upLoadCancle(mUploadCallbackBelow, mUploadCallbackAboveL);
        }
        // onDismiss reads this flag once the dialog closes, so it has to be set before dismiss is
        // called.
        cancle = true;
        dismiss();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
            getDialog().setCanceledOnTouchOutside(true);//触摸外面关闭


            Window window = getDialog().getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            p.gravity = Gravity.BOTTOM;//重力
            p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕

            window.setAttributes(p);
        }

        mDialog = inflater.inflate(R.layout.essc_dialog_uploadpic, container);

        initView(mDialog);

        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));//DialogFragment的背景需要设置成透明
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtils.e("==============dissmiss===============");
        // Reached with cancle still false when the dialog closes by outside touch or back, so the
        // callbacks still receive a cancel.
        if (!cancle) {
            LogUtils.e("==============dissmisscancle===============");
            UploadFileUtils.upLoadCancle(mUploadCallbackBelow, mUploadCallbackAboveL);
        }


    }
}
