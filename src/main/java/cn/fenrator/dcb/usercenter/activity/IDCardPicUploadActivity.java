/*
 * Reuses the inherited ID-card photo screen under a new title, with its own submit check. Submit
 * requires both the portrait and emblem sides, held in the inherited portraitBitmap and
 * emblemBitmap, and only closes the screen. Nothing is uploaded from this handler.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.useraccount.R;

import com.rallaria.router.RouterActivity;

@RouterActivity("IDCardPicUpload")
public class IDCardPicUploadActivity extends AuthNewPersonIDActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView)$(R.id.page_title)).setText("上传身份证");

        $(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(portraitBitmap==null){
                    showToast("请上传身份证人像面");
                    return ;
                }
                if(emblemBitmap==null){
                    showToast("请上传身份证国徽面");
                    return ;
                }
                // Reached only when both sides are chosen.
                finish();
            }
        });
    }
}
