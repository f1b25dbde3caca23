/*
 * Collects a handwritten signature that confirms the receipt numbered idNo, after showing the
 * consent text that quotes that number. Clear empties the pad. Confirm rejects an empty path, then
 * asks again through a dialog before anything is sent. On approval, the pad is drawn onto a white
 * bitmap, centre-cropped and halved, and encoded as JPEG. It is uploaded as a multipart form
 * together with the photoId kept in $SP. Only a successful upload posts a SignEvent carrying the
 * bitmap and closes the screen.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.dialog.ConfirmDialog;
import cn.fenrator.dcb.common.event.SignEvent;
import cn.fenrator.dcb.common.listener2.SingleClickListener;
import cn.fenrator.dcb.common.utils.BitmapUtils;
import cn.fenrator.dcb.common.widget.SignatureView;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.camera.DensityUtil;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.useraccount.R;

import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

@RouterActivity("ICSignature")
public class ICSignatureActivity extends NavBaseActivity {

    /*idNo			:	回执单号*/
    @RouterField("idNo")
    String idNo="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ic_signature);

        SignatureView signatureView = (SignatureView) $(R.id.sign);

        ((TextView)$(R.id.tip)).setText(String.format("签名即视为您认可本次相片采集生成的回执单（单号%s），并同意将采集的相片用于制作您的二代居民身份证。", idNo));

        $(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });

        $(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // An empty stroke path means nothing was drawn, so the user is prompted and no
                // dialog opens.
                if(signatureView.getPath().isEmpty()){
                    showToast("请签名");
                    return;
                }
                new ConfirmDialog(mActivity, "温馨提示", "签名一经提交不可修改，确认提交吗？", "确认提交", new SingleClickListener() {

                    @Override
                    public void onSingleClick(View v) {
                        // 将外部视图转成图片流
                        try {

                            Bitmap bitmap = Bitmap.createBitmap(signatureView.getWidth(), signatureView.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            Paint paint = new Paint();
                            paint.setColor(Color.WHITE);
                            // A new ARGB_8888 bitmap starts transparent, and JPEG has no alpha, so
                            // a white fill keeps the background white.
                            canvas.drawRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                            signatureView.draw(canvas);

                            // Target crop size is three times the dp conversion. For example, if
                            // dpToPx(140) gives 420 and dpToPx(60) gives 180, the crop is
                            // 1260x540. After halving below, the upload is 630x270.
                            int width = (int)(DensityUtil.dpToPx(140) * 3);
                            int height = (int)(DensityUtil.dpToPx(60) * 3);
                            // The crop is centred; Math.max keeps the offsets at 0 when the pad is
                            // smaller than the target size.
                            Bitmap scaledBitmap = BitmapUtils.cropBitmap(bitmap,
                                    Math.max((bitmap.getWidth() - width) / 2, 0),
                                    Math.max((bitmap.getHeight() - height) / 2, 0), width, height, false);
                            scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, width / 2, height / 2, false);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            byte[] bytes = out.toByteArray();
                            out.close();
                            upload(bytes, scaledBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("签名提交失败，请重试");
                        }
                    }
                });

            }
        });
    }

    public void upload(byte[] bytes, Bitmap bitmap) {
        MediaType imageType = MediaType.parse("image/jpeg");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody multipartFile = RequestBody.create(imageType, bytes);
        builder.addFormDataPart("file", "multipartFile", multipartFile);
        // photoId comes from shared preferences rather than from this screen's route fields.
        builder.addFormDataPart("photoId", $SP.$("photoId").getValue());

        // The success handler runs only for a successful result; failure handling is left to the $
        // helper.
        $($API.createDcbService(UserApi.class).receiptSignature(builder.build()), result -> onUploadSuccess(bitmap, result));
    }

    private void onUploadSuccess(Bitmap bitmap, Object result) {
        showToast("上传签名成功");

        // Listeners receive the scaled bitmap that was uploaded, not the full-size render.
        EventBus.getDefault().post(new SignEvent(bitmap));
        finish();
    }
}
