/*
 * Packs a liveness session into one byte array. compress first builds a text package from device
 * info (BaseInfo), the check result (BizInfo) and an empty ExtendInfo, and adds it under
 * KeyEnum.TEXT. It then adds each frame's image under a key chosen by the frame's motion, and
 * finally adds the video file's bytes if the file exists and can be read. The bytes assembled by
 * LivenessPkgBuilder are passed through RC4Util.decrypt before being returned.
 */
package com.welvarex.sdk.compress;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.sdk.utils.DataUtils;
import com.welvarex.sdk.utils.RC4Util;
import com.welvarex.ui.LFLivenessManager;
import com.welvarex.ui.enums.LFLivenessMotion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataCompressor {

    /**
     * Reads the whole file into memory in 1 KB chunks. Returns null if the file cannot be opened
     * or read, and compress treats null as "no video".
     */
    public static byte[] File2Bytes(File file) {

        byte[] buffer = new byte[1024];
        int len = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * The motion mapping mirrors the image keys in compress: NO_POSE becomes FRONT and SHAKE_HEAD
     * becomes YAW. Any other motion still adds an entry, as NONE, so the motion list has one entry
     * per frame.
     */
    private LivenessTextPkg buildLivenessTestPkg(ArrayList<LivenessFrame> livenessFrames, String errorMessage) {
        //基础信息
        BaseInfo baseInfo = new BaseInfo.Builder().setBundleId(LFLivenessManager.getInstance().getPackageName())
                .setDeviceModel(DataUtils.getDeviceModel())
                .setOsVersion(DataUtils.getOsVersion())
                .setPlatform("Android")
                .setSdkVersion(DataUtils.getSDKVersion())
                .setRoot(true).build();

        //业务信息

        List<MotionProcess> motionProcess = new ArrayList<>();
        // One builder is reused for every frame, and only the motion type is set before each
        // build.
        MotionProcess.Builder builder = new MotionProcess.Builder();
        MotionProcess process ;

        if(livenessFrames!=null && livenessFrames.size() >0 )
        {
            for(LivenessFrame livenessFrame: livenessFrames)
            {
                LFLivenessMotion motion = livenessFrame.getMotion();
                MotionTypeEnum motionTypeEnum;
                switch (motion)
                {
                    case NO_POSE:
                        motionTypeEnum = MotionTypeEnum.FRONT;
                        break;
                    case BLINK:
                        motionTypeEnum = MotionTypeEnum.BLINK;
                        break;
                    case OPEN_MOUTH:
                        motionTypeEnum = MotionTypeEnum.MOUTH;
                        break;
                    case NOD_HEAD:
                        motionTypeEnum = MotionTypeEnum.NOD;
                        break;
                    case SHAKE_HEAD:
                        motionTypeEnum = MotionTypeEnum.YAW;
                        break;
                    default:
                        motionTypeEnum = MotionTypeEnum.NONE;
                        break;
                }
                builder.setMotionType(motionTypeEnum.value);
                process = builder.build();
                motionProcess.add(process);
            }
        }

        // Validity is true only when the message is exactly "success". errorMessage must be
        // non-null, or equals throws.
        boolean isValidity = errorMessage.equals("success");

        BizInfo bizInfo = new BizInfo.Builder().setValidity(isValidity)
                .setComplexity(ComplexityEnum.NORMAl.value).setImageOutputMode(OutputModeEnum.MULTI.value)
                .setMotionProcess(motionProcess).setVideoOutputMode(OutputModeEnum.NONE.value)
                .setErrorMessage(errorMessage).build();

        //扩展信息
        ExtendInfo extendInfo = new ExtendInfo();

        return new LivenessTextPkg.Builder().setBaseInfo(baseInfo).setBizInfo(bizInfo).setExtendInfo(extendInfo).build();
    }

    /**
     * livenessFrames must be non-null here because the image loop iterates over it directly. info
     * is passed on as the BizInfo error message.
     */
    public byte[] compress(ArrayList<LivenessFrame> livenessFrames, String videoPath, String info) {
        LivenessPkgBuilder builder = new LivenessPkgBuilder();
        LivenessTextPkg livenessTextPkg = buildLivenessTestPkg(livenessFrames,info);
        builder.addText(KeyEnum.TEXT,livenessTextPkg);

        for(LivenessFrame frame :livenessFrames){
            byte img[] = frame.getProtoImage();
            LFLivenessMotion motion = frame.getMotion();
            KeyEnum keyEnum;
            switch (motion)
            {
                case NO_POSE:
                    keyEnum = KeyEnum.FRONT_IMAGE;
                    break;
                case BLINK:
                    keyEnum = KeyEnum.BLINK_IMAGE;
                    break;
                case OPEN_MOUTH:
                    keyEnum = KeyEnum.MOUTH_IMAGE;
                    break;
                case NOD_HEAD:
                    keyEnum = KeyEnum.NOD_IMAGE;
                    break;
                case SHAKE_HEAD:
                    keyEnum = KeyEnum.YAW_IMAGE;
                    break;
                // Frames whose motion has no image key are skipped here, although the text package
                // records them as NONE. With three frames where one has an unmapped motion, the
                // package gets three motion entries but two images.
                default:
                    continue;
            }
            builder.addImage(keyEnum,img);
        }


        File file;
        // A missing file, or a failure while reading it, leaves the package without video instead
        // of making compress fail.
        try {
            file = new File(videoPath);
            if(file.exists()){
                byte [] bytes =File2Bytes(file);
                if(bytes != null){
                    builder.addVideo(KeyEnum.VIDEO,bytes);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return RC4Util.decrypt(builder.buildByteArray());
    }


}
