/*
 * Shows the support contact read from the cached business config and opens an action sheet when
 * the contact area is tapped. onCreate copies tel and desc once into fields that both the labels
 * and the sheet read, so a config cached later shows only after the screen is recreated.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.vo.BusinessResp;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.useraccount.R;

import com.rallaria.router.RouterActivity;

/**
 * 联系我们: the support line from the business config; a tap offers call, copy and add-to-contacts.
 * Without a loaded config the sheet's own default number is used.
 */
@RouterActivity("contactUs")
public class ContactUsActivity extends BaseActivity {

    private String tel = "";
    private String desc = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        BusinessResp.DataBean config = AppConfigCache.getBusinessConfig();
        // Both the config and its support block are checked, since either may be missing; in that
        // case tel and desc keep their empty defaults.
        if (config != null && config.getSupport() != null) {
            tel = config.getSupport().getTel();
            desc = config.getSupport().getDesc();
        }
        ((TextView) $(R.id.tvName)).setText(desc);
        ((TextView) $(R.id.tvPhone)).setText(tel);
        OnClick(R.id.ibLeft, R.id.contactSupport);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibLeft) {
            finish();
        } else {
            // Every view other than ibLeft lands here, and each tap builds a new sheet from the
            // stored fields.
            ActionSheetDialog sheet = new ActionSheetDialog(this);
            sheet.setupContent(tel, "", desc);
            sheet.show();
        }
    }
}
