/*
 * Hosts a custom camera screen that takes one photo, rotates it, writes it as a JPEG to external
 * storage and returns the file path to the caller. A click on the take button starts a capture
 * through the camera surface view. pictureCallback then decodes the bytes, rotates the bitmap,
 * re-encodes it with convertToJpeg and hands it to saveImage, which sets savedPath. The callback
 * finishes the activity with RESULT_OK and the path under the extra "data" when savedPath is
 * non-empty, and with RESULT_CANCELED otherwise. The checkbox switches the torch through setTorch.
 */
package camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.fenrator.thirdparty.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomerCameraActivity extends Activity implements View.OnClickListener {

    private CameraSurfaceView cameraView;
    private Button takeButton;
    private Button cancelButton;
    private Button okButton;
    private CheckBox lightCheckBox;
    /**
     * Holds the JPEG bytes re-encoded by pictureCallback, which are the bytes written to the file.
     */
    private byte[] pictureData;
    /**
     * Set on the first take click so that later clicks do not request another capture. It is not
     * cleared in this class, because the activity finishes once the picture arrives.
     */
    private boolean capturing;
    public static int jpegQuality = 100;
    /**
     * Empty means no file was saved. saveImage sets it to the written path, or resets it to empty
     * on any failure.
     */
    String savedPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_camera);

        cameraView = (CameraSurfaceView) findViewById(R.id.CameraView);
        takeButton = (Button) findViewById(R.id.btnTake);
        cancelButton = (Button) findViewById(R.id.takeCancel);
        okButton = (Button) findViewById(R.id.takeOk);
        lightCheckBox = (CheckBox) findViewById(R.id.btnLight);
        lightCheckBox.setOnClickListener(this);
        takeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        lightCheckBox.setChecked(false);
    }

    /**
     * Requests a capture directly, without the capturing check that onClick applies.
     */
    public void Camera(View view) {
        cameraView.takePicture(pictureCallback);
    }

    //处理picture数据
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] pictures, Camera camera) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(pictures, 0, pictures.length);
            Matrix matrix = new Matrix();
            // Rotates 90 degrees about the bitmap center. createBitmap applies the matrix with
            // filtering, so a 4000x3000 capture becomes 3000x4000.
            matrix.setRotate(90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            pictureData = convertToJpeg(bitmap);
            saveImage(pictureData);

            Intent intent = new Intent();
            intent.putExtra("data", savedPath);
            // The result code follows savedPath, so a missing storage card or a write failure
            // reaches the caller as RESULT_CANCELED with an empty "data" extra.
            setResult(savedPath.isEmpty() ? RESULT_CANCELED : RESULT_OK, intent);
            finish();
        }
    };

    //Bitmap转换成Jpg
    public byte[] convertToJpeg(Bitmap bitmap) {
        org.apache.commons.io.output.ByteArrayOutputStream out = new org.apache.commons.io.output.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    //保存到本地
    private void saveImage(byte[] data) {
        File targetFile;
        BufferedOutputStream fos = null;
        try {
            // Writes only when external storage is mounted. Otherwise a toast is shown and
            // savedPath keeps its previous value.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String strImagePath = Environment.getExternalStorageDirectory() + "";
                LogUtil.logError(strImagePath);
                File baseFile = new File(strImagePath);
                if (!baseFile.exists())
                    baseFile.mkdir();
                // The file goes directly into the external storage root and is named after
                // System.currentTimeMillis().
                savedPath = strImagePath + "/" + System.currentTimeMillis() + ".jpg";
                targetFile = new File(savedPath);
                if (!targetFile.exists())
                    targetFile.createNewFile();
                fos = new BufferedOutputStream(new FileOutputStream(targetFile));
                fos.write(data);
            } else {
                Toast.makeText(this, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure while creating or writing the file clears savedPath, so the caller
            // receives RESULT_CANCELED.
            e.printStackTrace();
            savedPath = "";
        } finally {
            try {
                if (fos != null) {
                    // Flushing pushes the remaining buffered bytes to the file. A failure here
                    // also clears savedPath.
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                savedPath = "";
            }
        }
    }

    /**
     * 重置按钮
     */
    private void resetButtons() {
        // Returns the screen to its taking state: the take button is shown, and the cancel and
        // confirm buttons are hidden.
        if (takeButton.getVisibility() == View.GONE) {
            takeButton.setVisibility(View.VISIBLE);
        }
        if (cancelButton.getVisibility() == View.VISIBLE) {
            cancelButton.setVisibility(View.GONE);
        }
        if (okButton.getVisibility() == View.VISIBLE) {
            okButton.setVisibility(View.GONE);
        }
    }

    /**
     * 开关闪光灯
     * @param open 是否打开
     */
    public void setTorch(boolean open) {
        // Both branches restart the preview, then read, change and write back the camera
        // parameters. Only the flash mode differs, torch or off, and nothing happens when the
        // surface view has no camera.
        if (open) {
            Camera camera = cameraView.getmCamera();
            if (null!=camera) {
                camera.stopPreview();
                camera.startPreview();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        } else {
            Camera camera = cameraView.getmCamera();
            if (null!=camera) {
                camera.stopPreview();
                camera.startPreview();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnTake) {
            if (!capturing) {
                capturing = true;
                cameraView.takePicture(pictureCallback);
            }
        } else if (id == R.id.takeCancel) {
            //重拍
            cameraView.stopPreview();
            // Retake: the preview is restarted and the buttons are restored to their taking state.
            cameraView.startPreview();
            resetButtons();
        } else if (id == R.id.btnLight) {
            // The checkbox has already toggled when its click listener runs, so isChecked reports
            // the new state the user chose.
            if (lightCheckBox.isChecked()) {
                lightCheckBox.setChecked(true);
                setTorch(true);
            } else {
                lightCheckBox.setChecked(false);
                setTorch(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
