/*
 * Shows a modal prompt with two buttons and reports the choice to a caller-supplied
 * onFaceExitListener: tv_fed_out calls exit(), tv_fed_reset calls restart(), and either one then
 * dismisses the dialog. onCreateView sets up the window, inflates the layout and looks up the two
 * views before calling initEvent, which depends on those lookups having run. Outside touches and
 * the back key are both blocked, so the buttons are the way out.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import hc.mhis.paic.com.essclibrary.R;

/**
 * 1.按钮事件
 * 2.传递给初始化当前类的Activity事件
 */

@SuppressLint("ValidFragment")
public class FaceExitDialog extends DialogFragment implements DialogInterface.OnKeyListener{



    private TextView tvExit,tvReStart;
    private View mDialog;


    /**
     * Each handler checks for a null listener, so with no listener set a click still closes the
     * dialog, just without any callback.
     */
    private void initEvent() {
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFaceExitListener != null) {
                    mOnFaceExitListener.exit();
                }
                dismiss();
            }
        });

        tvReStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFaceExitListener != null) {
                    mOnFaceExitListener.restart();
                }

                dismiss();
            }
        });
    }


    private onFaceExitListener mOnFaceExitListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        getDialog().setCanceledOnTouchOutside(false);//触摸外面不动
        getDialog().setOnKeyListener(this);

        mDialog = inflater.inflate(R.layout.essc_dialog_face_exit, container);
        tvExit = (TextView) mDialog.findViewById(R.id.tv_fed_out);
        tvReStart = (TextView) mDialog.findViewById(R.id.tv_fed_reset);
        initEvent();
        return mDialog;
    }

    //返回键
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for every back-key event, down and up, so the system never cancels the
        // dialog by back. Other keys are not consumed and pass through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public void setOnExitClickListener(onFaceExitListener onExitClickListener) {
        this.mOnFaceExitListener = onExitClickListener;
    }

    public interface onFaceExitListener {
        void exit();

        void restart();
    }
}
