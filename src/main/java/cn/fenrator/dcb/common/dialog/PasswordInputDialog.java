/*
 * Collects a six-character code through the first six WiseEditText children of R.id.ws and moves
 * focus forward as boxes fill and backward on delete. Once the joined text reaches six characters,
 * it passes it to the callback and dismisses. The constructor wires the listeners and shows the
 * dialog at once. Tapping the background dismisses, the forgot-password view routes to goSetName,
 * and a posted runnable focuses the first box and opens the keyboard.
 */
package cn.fenrator.dcb.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.dcb.common.widget.WiseEditText;

import java.util.ArrayList;
import java.util.List;

public class PasswordInputDialog extends Dialog {

    public PasswordInputDialog(Context context, ResultCallback<String> callback
            , String goSetName) {
        super(context,R.style.AlertDialogStyleEX);
        setContentView(R.layout.dialog_passwordinput);
        findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.forgetPas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.rallaria.router.Router.startActivity(context, goSetName);
            }
        });
        // Needs at least six children, each a WiseEditText, or the cast throws.
        ViewGroup passwordGroup = findViewById(R.id.ws);
        List<WiseEditText> viewList = new ArrayList();
        for (int i = 0; i < 6; i++) {
            WiseEditText childAt = (WiseEditText) passwordGroup.getChildAt(i);
            viewList.add(childAt);
            final int index = i;
            childAt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Typing and deletes both go through onDigitInput. setText("") in the delete
                    // path also lands here with isDelete false, re-running the join check.
                    onDigitInput(childAt, index, passwordGroup, callback, false);
                }
            });
            // Returning false lets the field still handle the key after focus has moved.
            childAt.setSoftKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {//只处理按下事件
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            onDigitInput(childAt, index, passwordGroup, callback, keyCode==KeyEvent.KEYCODE_DEL);
                        }
                    }
                    return false;
                }
            });
        }
        // Posted so that focus and the keyboard are requested after show() below has attached the
        // views.
        viewList.get(0).post(() -> focusFirstField(viewList,context));
        show();
    }

    /**
     * The cast requires the context to be a SwipeBackActivity.
     */
    private static void focusFirstField(List<WiseEditText> viewList,Context context){

        viewList.get(0).requestFocus();
        viewList.get(0).setFocusableInTouchMode(true);
        viewList.get(0).performClick();

        ((SwipeBackActivity)context).showKeyboard(viewList.get(0));

    }

    private void onDigitInput(EditText e, int index, ViewGroup passwordGroup
            , ResultCallback<String> callback, boolean isDelete) {
        // Delete clears the current box if it has text, otherwise the previous one, and focuses
        // it. Example: boxes 0-2 filled, focus on empty box 3, delete clears box 2. Index 0
        // ignores delete.
        if (isDelete) {
            if (index > 0) {
                EditText pre = (EditText) passwordGroup.getChildAt(index);
                if (pre.getText().length() == 0) {
                    pre = (EditText) passwordGroup.getChildAt(index - 1);
                    pre.setText("");
                    pre.requestFocus();
                } else {
                    pre.setText("");
                    pre.requestFocus();
                }
            }
        } else {
            // Filling a box moves focus to the next one; the last box (index 5) keeps focus.
            if (e.getText().length() > 0 && index < 5) {
                ((EditText) passwordGroup.getChildAt(index + 1)).requestFocus();
            }
        }
        // Only the total length is checked, so the callback fires when all boxes together hold
        // exactly six characters.
        String result = "";
        for (int ii = 0; ii < 6; ii++) {
            EditText c = (EditText) passwordGroup.getChildAt(ii);
            result = result + c.getText().toString();
        }
        if(result.length()==6) {
            callback.onSuccess(result);
            dismiss();
        }
    }
}
