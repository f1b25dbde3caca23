/*
 * Shows a camera preview, takes a picture when the take button is pressed, and crops a band from
 * the rotated image. It writes the band to external storage and uploads it for ticket recognition.
 * onCreate builds the views only when the camera permission is already held; otherwise it asks for
 * it, and a grant recreates the screen. Each capture clears pictureBytes, pictureCallback fills
 * it, and a runnable in onClick waits for it before saveToFile, which ends by calling uploadPhoto.
 * A successful scan returns the photo path and finishes; a failed one restarts the preview for
 * another try.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import camera.LogUtil;
import camera.CameraSurfaceView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.tools.DateUtil;
import cn.fenrator.dcb.unit.basicservice.api.UserAccountApi;
import cn.fenrator.dcb.unit.basicservice.vo.TicketScanResp;
import cn.fenrator.thirdparty.db.$SP;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 拍照页面
 */
public class TrafficCameraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The view fields are assigned only in the branches of onCreate that set the layout.
     */
    private CameraSurfaceView cameraView;
    private RelativeLayout takeButton;
    private CheckBox lightCheckBox;
    private ImageView backButton;



    /**
     * Path of the latest saved file; saveToFile sets it, and it is sent back as the result extra
     * after a successful scan.
     */
    private String photoPath="";
    /**
     * The same request code is passed to requestPermissions and checked in
     * onRequestPermissionsResult, so the camera request can be matched.
     */
    private final int cameraRequestCode = 10001;
    /**
     * Gates the take button in onClick: it is cleared once a save starts and set again when the
     * preview restarts after a failed scan.
     */
    private boolean previewReady = true;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);;
        //动态权限管理6.0

        if(Build.VERSION.SDK_INT >22) {

            // Without the camera permission, this branch only asks for it. No layout is set here
            // and the view fields stay null until onRequestPermissionsResult recreates the screen
            // once the permission is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        cameraRequestCode);

            }else {
                    setContentView(R.layout.activity_traffic_camera);
                    cameraView = (CameraSurfaceView) findViewById(R.id.CameraView);
                    takeButton = (RelativeLayout) findViewById(R.id.btnTake);
                    lightCheckBox = (CheckBox) findViewById(R.id.iv_islight);
                    backButton = (ImageView)findViewById(R.id.iv_back_btn);
                    takeButton.setOnClickListener(this);
                    lightCheckBox.setOnClickListener(this);
                    backButton.setOnClickListener(this);

                    // 一定要默认不开启闪光灯
                    lightCheckBox.setChecked(false);
                }

        }else {

            setContentView(R.layout.activity_traffic_camera);

            cameraView = (CameraSurfaceView) findViewById(R.id.CameraView);
            takeButton = (RelativeLayout) findViewById(R.id.btnTake);
            lightCheckBox = (CheckBox) findViewById(R.id.iv_islight);
            backButton = (ImageView)findViewById(R.id.iv_back_btn);
            takeButton.setOnClickListener(this);
            lightCheckBox.setOnClickListener(this);
            backButton.setOnClickListener(this);


            // 一定要默认不开启闪光灯
            lightCheckBox.setChecked(false);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code recreates the activity, so onCreate runs again and,
        // with the permission now held, sets the layout and views.
        if (requestCode == cameraRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    /**
     * Cleared when a capture starts and written by pictureCallback; the delayed save in onClick
     * waits until the callback has written it.
     */
    private byte[] pictureBytes;

    //拍照后相片存储的回调
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        // Runs when the camera delivers JPEG data; the cropped result is left in pictureBytes for
        // the polling runnable in onClick.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            Matrix matrix = new Matrix();
            // A 90 degree rotation swaps width and height, so a 1920x1080 capture becomes
            // 1080x1920; the pivot does not change the output, because createBitmap moves the
            // rotated image back to the origin.
            matrix.setRotate(90, bitmap.getWidth(), bitmap.getHeight());
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmap=Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // 截取识别区域
            int x = w/12;
            int y = h*7/32;
            int j = w*5/6 ;
            int k =h*7/64;
            // The crop keeps a band centred horizontally: with w=1080 and h=1920 it gives x=90 and
            // width 900, so it ends at 990, and y=420 with height 210, so it covers rows 420 to
            // 630.
            Bitmap bitmap1=Bitmap.createBitmap(bitmap,x,y,j,k);
            // Assigning pictureBytes last means the polling in onClick sees a non-null value only
            // once the cropped JPEG is complete.
            pictureBytes = Bitmap2Bytes(bitmap1);

        }
    };
    /*
    将bitmap转换为byte[]
     */
    public byte[] Bitmap2Bytes(Bitmap bm){
        // Encodes the bitmap as JPEG at quality 100 into an in-memory stream and returns its
        // bytes.
        org.apache.commons.io.output.ByteArrayOutputStream baos = new org.apache.commons.io.output.ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG,100, baos);
        return baos.toByteArray();
    }





    /**
     * Writes data to a new timestamped file under Dcb on external storage and then uploads it; the
     * upload is called from finally, after the stream is flushed and closed, so the file is
     * complete before it is read.
     */
    private void saveToFile(byte[] data){
        //相片存储的位置
        BufferedOutputStream bos = null;
        try{
            String sdStatus = Environment.getExternalStorageState();
            // When external storage is not mounted, a toast is shown and nothing is written.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {  // 检测sd是否可用
                Toast.makeText(this, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
                return;
            }
            String path = Environment.getExternalStorageDirectory() + "/Dcb";
            LogUtil.logError(path);
            File f = new File(path);
            // mkdir creates only the Dcb directory itself, whose parent is the storage root.
            if (!f.exists())
                f.mkdir();
            // A millisecond timestamp names each file, so successive captures get separate files.
            photoPath = path + "/" + System.currentTimeMillis() + ".jpg";

            File file = new File(photoPath);
            if (!file.exists())
                file.createNewFile();
            // 将数据存入文件
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(data);



        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (null != bos) {
                    bos.flush(); // 将缓冲区中的数据全部写入文件
                    bos.close();
                }
                uploadPhoto(photoPath);


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //关闭/开启闪光灯
    public void isLightEnable(boolean isOn){

        // Torch mode keeps the flash lit during the preview; both branches skip the change when
        // the view has no camera.
        if(isOn){
            // 获取Camera实例
            Camera camera = cameraView.getmCamera();
            if(camera!=null){
                //开启闪光灯
                Camera.Parameters mParam = camera.getParameters();
                mParam.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(mParam);
            }
        }else {
            Camera camera = cameraView.getmCamera();
            if(camera!=null){
                //关闭闪光灯
                Camera.Parameters mParam = camera.getParameters();
                mParam.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(mParam);
            }
        }

    }

    private void uploadPhoto(String photo) {
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        File file = new File(photo);
        String fileuri = file.getParent()+ DateUtil.currentDateTime()+".jpg";

        // Integer division by 1024 makes any file under 1024 bytes count as empty for the message
        // chosen in onError.
        long fileSize = file.length() / 1024;
        boolean isHasContent = fileSize != 0;

        // The file is sent as the single form part named file, keeping its timestamped name.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));

        MultipartBody requestBody = builder.build();

        // The request runs on the io scheduler, results arrive on the main thread, and
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        $API.createDcbService(UserAccountApi.class).scanTicket(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The take button stays unclickable while the request is in flight.
                        showLoadingDialog();
                        takeButton.setClickable(false);
                    }

                    @Override
                    public void onNext(Object o) {

                        handleScanResult(((TicketScanResp) o));
                    }

                    public void handleScanResult(TicketScanResp resp) {
                        Logger.d("onNext()...");
                        // On success the ticket number is stored under trafficNum, and the photo
                        // path goes back to the caller as the data extra with RESULT_OK before the
                        // screen closes.
                        if (resp.getStatus() == BaseResp.SUCC) {
                            Intent intent = new Intent();
                            intent.putExtra("data", photoPath);
                            $SP.$("trafficNum", resp.getData().getTicketNumber());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), resp.getMsg(), Toast.LENGTH_SHORT).show();
                            // 识别失败后稍后重新开启预览
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The Handler is created on the main thread, where these
                                    // callbacks are delivered, so the restart runs there 300 ms
                                    // later; previewReady is set only when a camera exists.
                                    Camera camera = cameraView.getmCamera();
                                    if (camera != null) {
                                        camera.startPreview();
                                        previewReady = true;
                                    }
                                }
                            }, 300);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        try {
                            Logger.e(ExceptionUtil2.getStackTraceString(throwable));
                            // The message depends on whether the file reached 1 KB, as computed
                            // before the request.
                            if(isHasContent) {
                                Toast.makeText(getApplicationContext(), "请设置访问存储设备权限", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getApplicationContext(), "未识别到您的信息，请重新识别或手动输入", Toast.LENGTH_SHORT).show();
                            }

                            hideLoadingDialog();
                            // Restarting the preview and setting previewReady let the next tap
                            // capture again; the surrounding catch keeps any exception here from
                            // propagating.
                            cameraView.getmCamera().startPreview();
                            takeButton.setClickable(true);
                            previewReady = true;
                        }catch (Exception ee){
                            ee.printStackTrace();
                        }

                    }

                    @Override
                    public void onComplete() {

                        // Hides the dialog and makes the button clickable again once the stream
                        // finishes.
                        hideLoadingDialog();
                        takeButton.setClickable(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_back_btn){

            finish();

        }else if (v.getId()==R.id.iv_islight){
            // The checkbox has already toggled when the click arrives, so its state is the wanted
            // flash state.
            if (lightCheckBox.isChecked()){
                lightCheckBox.setChecked(true);
                isLightEnable(true);
            }else {
                lightCheckBox.setChecked(false);
                isLightEnable(false);
            }
        }else if (v.getId()==R.id.btnLight){

        }else if (v.getId()==R.id.btnTake){
            // While previewReady is false, taps on the take button do nothing.
            if(previewReady) {
                pictureBytes = null;
                cameraView.takePicture(pictureCallback);
                // The view turns black while the capture runs and goes back to transparent once
                // the save starts.
                cameraView.setBackgroundColor(Color.parseColor("#000000"));
                takeButton.setClickable(false);
                // Every 600 ms the save checks whether pictureCallback has stored this capture's
                // pictureBytes, and saves and uploads them once it has.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pictureBytes == null) {
                            new Handler().postDelayed(this, 600);
                            return;
                        }
                        saveToFile(pictureBytes);
                        cameraView.setBackgroundColor(Color.parseColor("#00000000"));
                        takeButton.setClickable(false);
                        // Clearing previewReady blocks captures until a failed scan restarts the
                        // preview; a successful scan finishes the activity instead.
                        previewReady = false;
                    }
                }, 600);
            }
        }
    }

}
