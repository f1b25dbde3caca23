/*
 * Runs the liveness check as a process-wide singleton: start resets state, prepends a NO_POSE step
 * to the requested motions and loads three TensorFlow Lite models. addFrame turns camera frames
 * into detection tasks for the motion currently due, and a small thread pool runs them.
 * refreshResult consumes each analyzed frame, advances through motions on success, and ends the
 * session on timeout, interruption or completion. On completion it converts the best frames to
 * images, compresses them and hands the result to the listener. All of this shares the motion
 * list, completed-motion set and timing fields, so start must run before frames are fed.
 */
package com.welvarex.sdk.detect;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import com.welvarex.sdk.bean.FrameImage;
import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.sdk.compress.DataCompressor;
import com.welvarex.sdk.utils.LFBitmapUtils;
import com.welvarex.ui.LFLivenessBuilder;
import com.welvarex.ui.LFLivenessManager;
import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.listener.DetectListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.tensorflow.lite.Interpreter;

public class DetectController {

  /**
   * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
   */
  private static volatile DetectController instance;
  public volatile boolean nodUp;
  public volatile boolean nodDown;
  public volatile boolean shakeLeft;
  public volatile boolean shakeRight;
  private Context mContext;
  private Interpreter mTfLiveFaceLite;
  private Interpreter mTfLivePoseLite;
  private Interpreter mTfLiveEyeLite;
  /**
   * Frame id counter, reset to 0 in start; refreshResult ignores ids below 6.
   */
  private AtomicInteger atomicInteger;
  private LivenessResult livenessResult;
  private LFLivenessComplexity mComplexity;
  private DetectListener detectListener;
  boolean isDebug;
  private ArrayList<LFLivenessMotion> mMotionList = new ArrayList<>();
  /**
   * Time of the last successful motion; addFrame pauses new frames for 900 ms after it.
   */
  private long actionSuccessTime = 0;
  /**
   * Reference point for the 10 s timeout; set at start and at every successful motion.
   */
  private long actionOutTime = 0;
  private ThreadPoolExecutor executor;

  /**
   * Uses half the available cores, but at least one thread.
   */
  private static final int CORE_COUNT = Math.max(1, Runtime.getRuntime().availableProcessors() / 2);

  private Set<LFLivenessMotion> motionSet = new HashSet<>();
  /**
   * Cleared once a session ends so frames still in flight produce no further callbacks.
   */
  volatile boolean isCanCallBack = true;

  /**
   * Vector so blur values can be appended from other threads while isContinuedBlur reads them.
   */
  private Vector<Double> blurArr = new Vector<>();

  private DetectController() {

  }

  public static DetectController getInstance() {
    if (instance == null) {
      synchronized (DetectController.class) {
        if (instance == null) {
          instance = new DetectController();
        }
      }
    }
    return instance;
  }

  /**
   * Maps the asset's byte range read-only; on an IOException it returns null.
   */
  private static MappedByteBuffer loadModelFile(Context context, String modelName) {
    MappedByteBuffer mappedByteBuffer = null;
    try (AssetFileDescriptor fileDescriptor = context.getAssets().openFd(modelName);
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
      FileChannel fileChannel = inputStream.getChannel();
      long startOffset = fileDescriptor.getStartOffset();
      long declaredLength = fileDescriptor.getDeclaredLength();
      mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
      byte[] dst = new byte[mappedByteBuffer.remaining()];
      mappedByteBuffer.get(dst, 0, dst.length);
    } catch (IOException ioException) {
    }
    return mappedByteBuffer;
  }

  public void addBlur(double blur) {
    blurArr.add(blur);
  }

  /**
   * The number of motions completed so far is the index of the motion due: with [NO_POSE, blink]
   * and NO_POSE done, id is 1, so blink is due.
   */
  public void addFrame(CameraData data) {

    int id = motionSet.size();
    // All motions are done, so no more frames are queued.
    if (id >= mMotionList.size()) {
      return;
    }
    if (System.currentTimeMillis() - actionSuccessTime < 900) {
      return;
    }
    DetectParam param = new DetectParam();
    param.setCameraData(data);
    param.setMotion(mMotionList.get(id));
    param.setComplexity(mComplexity);
    // Ids start at 1 and increase per submitted frame.
    param.setId(atomicInteger.incrementAndGet());
    param.setContext(mContext);
    // With a queue of two and DiscardOldestPolicy, a busy pool drops the oldest waiting frame
    // rather than blocking the camera.
    executor.submit(new DetectTask(param));
  }

  public Interpreter getEyeLite() {
    return mTfLiveEyeLite;
  }

  public Interpreter getFaceLite() {
    return mTfLiveFaceLite;
  }

  public Interpreter getPoseLite() {
    return mTfLivePoseLite;
  }

  /**
   * Each model loads only once per process; later calls reuse the existing interpreters.
   */
  public void initModel(Context context) {
    if (mTfLiveFaceLite == null) {
      MappedByteBuffer modelBuffer = loadModelFile(context, "live_face.model");
      mTfLiveFaceLite = new Interpreter(modelBuffer, null);
    }

    if (mTfLivePoseLite == null) {
      MappedByteBuffer modelBuffer = loadModelFile(context, "live_pose.model");
      Interpreter.Options options = new Interpreter.Options();
      mTfLivePoseLite = new Interpreter(modelBuffer, options);
    }

    if (mTfLiveEyeLite == null) {
      MappedByteBuffer modelBuffer = loadModelFile(context, "live_eye_pose.model");
      Interpreter.Options options = new Interpreter.Options();
      mTfLiveEyeLite = new Interpreter(modelBuffer, options);
    }
  }

  /**
   * True only when more than nums values exist and each of the last nums exceeds 0.98; e.g. nums 3
   * with 5 values checks indices 4, 3 and 2.
   */
  public boolean isContinuedBlur(int nums) {
    if ((blurArr != null) && (blurArr.size() > nums)) {
      boolean isMo = true;
      int size = blurArr.size();

      for (int i = 1; i <= nums; i++) {
        isMo = (isMo && (blurArr.get(size - i) > 0.98));
      }

      return isMo;
    }

    return false;
  }

  /**
   * 处理检测结果并回调监听器
   */
  synchronized void refreshResult(LivenessFrame frame) {
    if (frame == null) {
      return;
    }
    // Skips the first five frames.
    if (frame.getId() < 6) {
      return;
    }
    if (!isCanCallBack) {
      return;
    }
    // More than 10 s since start or since the last success ends the session as a timeout.
    if (System.currentTimeMillis() - actionOutTime > 10000) {
      isCanCallBack = false;
      if (detectListener != null) {
        detectListener.actionTimeOut(frame);
      }
      releaseSource();
      return;
    }
    livenessResult.addFrame(frame);
    if (detectListener != null) {
      detectListener.detectFrame(frame);
    }
    //只有debug环境才记录所有帧
    if (isDebug) {
      LivenessResultGrabber.addTask(frame);
    }
    // motionSet is a Set, so repeated success on the same motion does not advance the step.
    if (frame.isActionSuccess()) {
      actionSuccessTime = System.currentTimeMillis();
      actionOutTime = System.currentTimeMillis();
      motionSet.add(frame.getMotion());
      int totalNum = motionSet.size();
      if (totalNum < mMotionList.size()) {
        if (detectListener != null) {
          detectListener.detectStep(mMotionList.get(totalNum));
        }
      }
    } else if (frame.getLivessError() != null) {
      // Error codes 3 and 4 end the session, but not during the NO_POSE step.
      if (frame.getMotion() != LFLivenessMotion.NO_POSE && (frame.getLivessError().getErrorCode() == 4
          || frame.getLivessError().getErrorCode() == 3)) {
        isCanCallBack = false;
        if (detectListener != null) {
          detectListener.actionInterrupt(frame);
        }
        releaseSource();
        return;
      }
    }

    // Finishes once every listed motion, including the prepended NO_POSE, has succeeded.
    if (motionSet.size() == mMotionList.size()) {
      isCanCallBack = false;
      if (detectListener != null) {
        detectListener.actionDone(frame);
      }
      // Best frames are gathered in a fixed order; motions not in the list leave null and are
      // skipped.
      ArrayList<LivenessFrame> frameArrayList = new ArrayList<>();
      if (livenessResult.getFrameNoPose() != null) {
        frameArrayList.add(livenessResult.getFrameNoPose());
      }
      if (livenessResult.getFrameBlink() != null) {
        frameArrayList.add(livenessResult.getFrameBlink());
      }
      if (livenessResult.getFrameOpenMouth() != null) {
        frameArrayList.add(livenessResult.getFrameOpenMouth());
      }
      if (livenessResult.getFrameNodHead() != null) {
        frameArrayList.add(livenessResult.getFrameNodHead());
      }
      if (livenessResult.getFrameShakeHead() != null) {
        frameArrayList.add(livenessResult.getFrameShakeHead());
      }
      for (LivenessFrame choiseFrame : frameArrayList) {
        if (choiseFrame != null && choiseFrame.getOriginImage() != null) {
          FrameImage frameImage = choiseFrame.getOriginImage();
          // Rotating 270 degrees swaps the dimensions, so the conversion below passes height as
          // width and width as height.
          byte[] imageData =
              LFBitmapUtils.rotateYUV420Degree270(frameImage.getImage(), frameImage.getWidth(),
                  frameImage.getHeight());
          Bitmap bitMap =
              LFBitmapUtils.NV21ToRGBABitmap(imageData, frameImage.getHeight(), frameImage.getWidth());
          choiseFrame.setProtoImage(LFBitmapUtils.getBytesByBitmap(LFBitmapUtils.getFaceBitmap(bitMap)));
          choiseFrame.setImage(LFBitmapUtils.getBytesByBitmap(bitMap));
        }
      }
      livenessResult.setFrameArrayList(frameArrayList);
      // The compressed bytes are both kept in the result and written as encrypted data.
      DataCompressor dataCompressor = new DataCompressor();
      byte[] data =
          dataCompressor.compress(frameArrayList, LivenessResultGrabber.getVideoPath(), "success");
      livenessResult.setData(data);
      String livenessPath = LFLivenessManager.getInstance().getLivenessPath() + "/liveness.lf";
      livenessResult.setLivenessDataPath(livenessPath);
      LivenessResultGrabber.saveLivenessEncryptionData(data);
      if (isDebug) {
        LivenessResultGrabber.writeSelectFrame(frameArrayList);
      }
      if (detectListener != null) {
        detectListener.detectFinish(livenessResult);
      }
      releaseSource();
    }
  }

  /**
   * shutdown lets tasks already queued finish; with the listener nulled and callbacks disabled,
   * their results raise no callbacks.
   */
  public void releaseSource() {
    if(executor!=null)executor.shutdown();
    blurArr.clear();
    detectListener = null;
  }

  /**
   * Resets all per-session state, so a singleton can be reused for a new session.
   */
  public void start(LFLivenessBuilder builder, DetectListener listener) {
    actionOutTime = System.currentTimeMillis();
    isCanCallBack = true;
    mMotionList.clear();
    motionSet.clear();
    blurArr.clear();
    livenessResult = new LivenessResult(); // 每个动作的最优帧
    atomicInteger = new AtomicInteger(0);
    nodUp = false;
    nodDown = false;
    shakeLeft = false;
    shakeRight = false;
    this.detectListener = listener;
    mMotionList.addAll(builder.getMotionList());
    // NO_POSE is always the first step, so a list of two motions needs three successes.
    mMotionList.add(0, LFLivenessMotion.NO_POSE);
    mComplexity = builder.getComplexity();
    mContext = builder.getContext();
    isDebug = builder.isDebug();
    // A native-library load failure is reported through detectException, and no pool is created.
    try {
      initModel(mContext);
    } catch (UnsatisfiedLinkError loadError) {
      listener.detectException();
      return;
    }
    // Core threads may time out after 100 ms idle, so an idle pool holds no threads.
    executor = new ThreadPoolExecutor(CORE_COUNT, CORE_COUNT,  100L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>(2), new ThreadPoolExecutor.DiscardOldestPolicy());
    executor.allowCoreThreadTimeOut(true);
    listener.detectStep(LFLivenessMotion.NO_POSE);
  }
}
