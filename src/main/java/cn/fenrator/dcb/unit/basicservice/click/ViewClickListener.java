/*
 * Click callback that re-declares View.OnClickListener's onClick, adding no behavior.
 */
package cn.fenrator.dcb.unit.basicservice.click;

import android.view.View;

public interface ViewClickListener extends View.OnClickListener {
    @Override
    void onClick(View v);
}
