package cn.fenrator.dcb.common.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.SignTureApi;
import cn.fenrator.dcb.common.event.IxcSigntureEven;
import cn.fenrator.dcb.common.model.SigntureSaveBean;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.utils.BitmapUtils;
import cn.fenrator.dcb.common.widget.SignatureView;

import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

@RouterActivity("ixc://signtureactivity")
public class IXCSigntureActivity extends NavBaseActivity {

    private SignatureView signatureView;
    private TextView fullScreenSignView;
    private TextView resetSignButton;
    private Button commitSignButton;

    private EditText opinionEditText;

    /**
     * Set in onSubscribe by each upload, so a second commit overwrites it and onDestroy can only
     * dispose the newest request.
     */
    private Disposable uploadDisposable;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_layout);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * initListener dereferences these fields, so onCreate must call this first, after
     * setContentView.
     */
    public void initView() {
        signatureView = $(R.id.ixc_signture_view);
        resetSignButton = $(R.id.reset_sign);
        fullScreenSignView = $(R.id.full_screen_sign);
        commitSignButton = $(R.id.commit_sign);
        opinionEditText = $(R.id.et_opinion);

    }

    public void initListener() {
        resetSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        fullScreenSignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the typed opinion travels, as the "opinion" query parameter that the
                // landscape screen injects into its field; strokes drawn here are not carried
                // over.
                String landportraitUrl = URLUtils.appendParam("ixc://signturelandspace", "opinion",
                        opinionEditText.getText().toString());
                com.rallaria.router.Router.startActivity(IXCSigntureActivity.this, landportraitUrl);
            }
        });

        commitSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The bitmap takes the view's current size. A zero width or height, as before
                    // layout, makes createBitmap throw, and the catch below only logs it.
                    final Bitmap bitmap = Bitmap.createBitmap(signatureView.getWidth(), signatureView.getHeight(),
                            Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    // Filling with white first gives the PNG an opaque background; otherwise
                    // ARGB_8888 pixels not covered by strokes would stay transparent.
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                    signatureView.draw(canvas);
                    Bitmap cropedbitmap = BitmapUtils.cropBitmap(bitmap, 0,
                            0, signatureView.getWidth(), signatureView.getHeight(), false);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 does not change the output.
                    cropedbitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byte_arr = stream.toByteArray();
                    stream.close();
                    // The empty-signature check lives in uploadSignture, so the bitmap is rendered
                    // and encoded even when nothing was drawn.
                    uploadSignture(byte_arr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        $(R.id.sign_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both title-bar buttons just close the screen without uploading.
        $(R.id.sign_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void uploadSignture(byte[] datas) {

        // hasChanges gates the upload: an untouched canvas only shows a centred toast and sends
        // nothing.
        if(!signatureView.hasChanges){
            Toast toast = Toast.makeText(this, "请完成签名!", Toast.LENGTH_SHORT);
            // 设置toast显示的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        MediaType media = MediaType.parse("image/png");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The image goes in part "file" with the file name "ixcsignfile" and type image/png; the
        // opinion goes in part "remark", as an empty string if nothing was typed.
        builder.addFormDataPart("file", "ixcsignfile", RequestBody.create(media, datas));
        builder.addFormDataPart("remark", opinionEditText.getText().toString());
        $API.createDcbService(SignTureApi.class)
                .signtureSave(builder.build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens as the subscription starts. onError and
                        // onComplete both hide it, so it also closes after a reply whose isSuccess
                        // is false.
                        uploadDisposable = d;
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so each item is cast to SigntureSaveBean here.
                        SigntureSaveBean saveBean = (SigntureSaveBean) o;
                        onSaveResult(saveBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        Toast.makeText(IXCSigntureActivity.this, "失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }

                    private void onSaveResult(SigntureSaveBean saveBean) {
                        // A reply with isSuccess false shows no message, and the screen stays open
                        // for another attempt.
                        if (saveBean.isSuccess()) {
                            hideLoadingDialog();
                            // The returned data reaches listening screens through this event,
                            // which is posted before finish.
                            IxcSigntureEven even = new IxcSigntureEven(saveBean.getData());
                            EventBus.getDefault().post(even);

                            Toast.makeText(IXCSigntureActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            IXCSigntureActivity.this.finish();
                        }
                    }
                });
    }

}
