/*
 * Blocking dialog with exit and retry buttons whose tip text depends on the int given to the
 * constructor. In onCreateView, 1 shows a detection-failed retry message, 0 shows an
 * operation-timeout message, and any other value keeps the layout's own text. Each button forwards
 * to its own listener interface, set through setOnExitClickListener or setOnReDetectClickListener
 * before the user taps. Outside touches and the back key cannot close the dialog.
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
public class TimeOutDialog extends DialogFragment implements DialogInterface.OnKeyListener{

    private int tag;

    private TextView tvExit,tvReStart;
    private View mDialog;

    public TimeOutDialog(int tag) {
        this.tag = tag;
    }

    /**
     * Dismissing happens only inside the null checks, so a button whose listener was never set
     * does nothing and the dialog stays open.
     */
    private void initEvent() {
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnExitClickListener(onExitClickListener);
                if (onExitClickListener != null) {
                    onExitClickListener.onExitClick();
                    dismiss();
                }
            }
        });

        tvReStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnReDetectClickListener(onReDetectListener);
                if (onReDetectListener != null) {
                    onReDetectListener.onReDetectClick();
                    dismiss();
                }
            }
        });
    }

    private onExitClickListener onExitClickListener;

    private onReDetectClickListener onReDetectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        getDialog().setCanceledOnTouchOutside(false);//触摸外面不动
        getDialog().setOnKeyListener(this);

        mDialog = inflater.inflate(R.layout.essc_dialog_time_out, container);
        tvExit = (TextView) mDialog.findViewById(R.id.tv_exit);
        tvReStart = (TextView) mDialog.findViewById(R.id.tv_re_start);
        TextView tvTip = (TextView) mDialog.findViewById(R.id.tv_tip);
        // For example, tag 1 shows the detection-failed retry prompt and tag 0 shows the timeout
        // notice.
        if(tag == 1){
            tvTip.setText("检测不通过，请重试一次");
        }else if(tag == 0){
            tvTip.setText("操作超时");
        }
        initEvent();
        return mDialog;
    }

    //返回键
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming the back key, together with setCanceledOnTouchOutside(false), leaves the two
        // buttons as the only way to end the dialog.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public void setOnExitClickListener(onExitClickListener onExitClickListener) {
        this.onExitClickListener = onExitClickListener;
    }

    public void setOnReDetectClickListener(onReDetectClickListener onReDetectListener) {
        this.onReDetectListener = onReDetectListener;
    }

    public interface onExitClickListener {
        void onExitClick();
    }

    public interface onReDetectClickListener {
        void onReDetectClick();
    }


}
