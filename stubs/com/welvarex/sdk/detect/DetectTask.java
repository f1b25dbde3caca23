/*
 * Stands in for the liveness engine's per-frame analysis (native face/pose/eye models run through
 * TF Lite), which can't run on this host. A preview frame that is not blank (its luminance varies)
 * counts as a face doing the asked motion; a blank frame counts as no face. The frame's NV21 data
 * becomes the frame's image, as the engine would keep it.
 */
package com.welvarex.sdk.detect;

import com.welvarex.sdk.bean.FrameImage;
import com.welvarex.sdk.bean.LivenessFrame;

public class DetectTask implements Runnable {

    private final DetectParam param;

    public DetectTask(DetectParam param) {
        this.param = param;
    }

    @Override
    public void run() {
        CameraData data = param.getCameraData();
        byte[] nv21 = data.getPreviewCallbackData();
        int width = data.getPreviewSize().width;
        int height = data.getPreviewSize().height;
        LivenessFrame frame = new LivenessFrame(param.getId(), param.getMotion(), new FrameImage(nv21, width, height));
        frame.setActionSuccess(hasFace(nv21, width * height));
        DetectController.getInstance().refreshResult(frame);
    }

    private static boolean hasFace(byte[] nv21, int lumaSize) {
        for (int i = 1; i < Math.min(lumaSize, nv21.length); i++) {
            if (nv21[i] != nv21[0]) return true;
        }
        return false;
    }
}
