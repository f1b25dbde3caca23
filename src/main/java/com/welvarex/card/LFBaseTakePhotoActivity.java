/*
 * Base activity for capturing photos through the TakePhoto library. It builds a temporary file Uri
 * and crop options, and lazily creates a TakePhoto instance bound through
 * TakePhotoInvocationHandler. Permission checks run in invoke; a call that must wait is stored and
 * then resumed from onRequestPermissionsResult. Activity results are forwarded to TakePhoto, while
 * the success, fail and cancel callbacks only log.
 */
package com.welvarex.card;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import cn.welvarex.utils.LFLog;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;

public class LFBaseTakePhotoActivity extends Activity implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = "LFBaseTakePhotoActivity";

    protected Uri createTmpUri() {
        // A fixed file name in the app's private files directory. Any existing file is deleted, so
        // each call returns a Uri for a path that holds no file.
        String tmpFilePath = getFilesDir() + "/welvarex_tmp.jpg";
        File file = new File(tmpFilePath);
        if (file.exists()) {
            file.delete();
        }
        return Uri.fromFile(file);
    }

    /**
     * 获取裁剪参数
     */
    protected CropOptions getCropOptions(int pWidth, int pHeight, int aspectX, int aspectY) {
        // Passes the four arguments to CropOptions.Builder in the order aspectX, aspectY, pWidth,
        // pHeight.
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.a(aspectX)
               .b(aspectY)
               .a(true);
        builder.c(pWidth).d(pHeight);
        return builder.create();
    }

    /**
     * Created on the first getTakePhoto call and reused afterwards.
     */
    private TakePhoto mTakePhoto;
    /**
     * Holds the call whose permission check returned WAIT, so it can be resumed when the
     * permission results arrive.
     */
    private InvokeParam mInvokeParam;
    /**
     * This activity serves as both the result listener and the invoke listener for the bound
     * instance. Options are rebuilt and reapplied on every call, including the call made from
     * onActivityResult.
     */
    protected TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }

        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.a(true);
        mTakePhoto.setTakePhotoOptions(builder.create());
        mTakePhoto.a(null, true);
        return mTakePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        LFLog.i(TAG, "takeSuccess");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LFLog.i(TAG, "takeFail");
    }

    @Override
    public void takeCancel() {
        LFLog.i(TAG, "takeCancel");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam mInvokeParam) {
        // Other results are returned without being stored, so mInvokeParam keeps its previous
        // value.
        PermissionManager.TPermissionType result = PermissionManager.checkPermission(TContextWrap.of(this), mInvokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(result)) {
            this.mInvokeParam = mInvokeParam;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored waiting call to the library along with the parsed permission results.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), mInvokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Goes through getTakePhoto, so a result arriving after the activity is recreated creates
        // the instance before forwarding.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
