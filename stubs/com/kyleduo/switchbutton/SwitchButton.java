/* Stands in for kyleduo's SwitchButton (not served): a platform Switch whose track takes the given colours. */
package com.kyleduo.switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackColor(ColorStateList backColor) {
        setTrackTintList(backColor);
    }
}
