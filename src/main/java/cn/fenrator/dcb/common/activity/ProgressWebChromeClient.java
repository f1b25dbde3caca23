/*
 * Wires an X5 WebView's chrome events to the hosting screen. It drives a progress bar from load
 * progress and asks the user in a dialog before granting a page geolocation. It answers page file
 * pickers only after the activity's `$` permission helper grants camera and storage access. The
 * accept type picks a single-choice video or image gallery from RxGalleryFinal, or falls back to
 * the system content chooser, whose answer arrives as a `UriResultEvent` on `RxBus`. For videos it
 * also posts a "chooseVideo" event on EventBus carrying a base64 thumbnail and the file path.
 */
package cn.fenrator.dcb.common.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;

import cn.fenrator.dcb.common.event.PostMessagedEvent;
import cn.fenrator.dcb.common.utils.FileUtils;
import cn.fenrator.dcb.common.utils.PermissionListener;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxgalleryfinal.RxGalleryFinalApi;
import rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import rxgalleryfinal.rxbus.RxBusResultDisposable;

public class ProgressWebChromeClient extends WebChromeClient {
    /**
     * The bar is hidden on completion; nothing in this class sets it visible again.
     */
    private ProgressBar progressBar;
    private SwipeBackActivity activity;
    /**
     * Page URL fixed at construction; it is read only to choose the camera path for image uploads
     * in `onShowFileChooser`.
     */
    private String url;

    public ProgressWebChromeClient(ProgressBar progressBar, SwipeBackActivity activity, String url) {
        this.progressBar = progressBar;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is reset and hidden after a 200 ms delay, so 100 still shows briefly
        // before it disappears. The reset to 0 means a later load starts from an empty bar.
        if (newProgress >= 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                }
            }, 200);
        }
        // Runs on every call, including the one that scheduled the hide, so the bar reaches 100
        // before the delayed reset.
        progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        // The dialog does not block, so the super call below runs while the user is still
        // choosing. The origin is placed in front of the prompt text.
        new AlertDialog.Builder(activity)
                .setMessage(origin + "请求获取您的位置")
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The third argument false means the choice is not retained, so the prompt
                        // appears again on the next request from this origin.
                        callback.invoke(origin, false, false);
                    }
                })
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.invoke(origin, true, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        // Passes straight through, so JavaScript alerts keep the SDK's default handling.
        return super.onJsAlert(webView, s, s1, jsResult);
    }

    @Override
    public void openFileChooser(final ValueCallback<Uri> uploadMsg, final String acceptType, String capture) {
        if (activity instanceof X5WebViewActivity){
            ((X5WebViewActivity) activity).mUploadMsg = uploadMsg;
        }
        // Nothing is opened until both permissions resolve; `onSucceed` picks a source, and
        // `onFailed` answers the callback.
        activity.$(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissionList) {

                // Matching is by substring, and video is tested before image. For example,
                // "video/mp4" opens the video gallery, "image/png" opens the image gallery, and ""
                // or "application/pdf" falls through to the file browser.
                if (acceptType.contains("video")) {
                    rxgalleryfinal.RxGalleryFinal.with(activity).video().radio().subscribe(new RxBusResultDisposable() {
                        @Override
                        protected void onEvent(Object o) throws Exception {
                            handleVideoResult((ImageRadioResultEvent) o);
                        }

                        protected void handleVideoResult(ImageRadioResultEvent imageMultipleResultEvent) throws Exception {
                            // The single picked item's original path becomes a `file:` URI for the
                            // page.
                            Uri uri = Uri.fromFile(new File(imageMultipleResultEvent.getResult().getOriginalPath()));
                            uploadMsg.onReceiveValue(uri);

                            JSONObject res = new JSONObject();
                            // A frame taken from the video is encoded as base64 to serve as a
                            // thumbnail. It is sent with the path under the "chooseVideo" name to
                            // EventBus subscribers.
                            res.put("thumbImage", FileUtils.bitmapToBase64(FileUtils.getVideoFrame(imageMultipleResultEvent.getResult().getOriginalPath())));
                            res.put("path", imageMultipleResultEvent.getResult().getOriginalPath());
                            EventBus.getDefault().post(new PostMessagedEvent("chooseVideo", res.toJSONString()));
                        }
                    }).openGallery();

                } else if (acceptType.contains("image")) {
                    rxgalleryfinal.RxGalleryFinal.with(activity).image().radio().subscribe(new RxBusResultDisposable() {
                        @Override
                        protected void onEvent(Object o) throws Exception {
                            handleImageResult((ImageRadioResultEvent) o);
                        }

                        protected void handleImageResult(ImageRadioResultEvent imageMultipleResultEvent) throws Exception {
                            Uri uri = Uri.fromFile(new File(imageMultipleResultEvent.getResult().getOriginalPath()));
                            uploadMsg.onReceiveValue(uri);
                        }
                    }).openGallery();

                } else {
                    // This subscriber is registered on `RxBus` before the chooser starts, so it is
                    // already listening when a `UriResultEvent` is posted.
                    RxBusResultDisposable eventSubscriber = new RxBusResultDisposable() {
                        @Override
                        protected void onEvent(Object o) throws Exception {
                            handleUriResult((rxgalleryfinal.rxbus.event.UriResultEvent) o);
                        }

                        protected void handleUriResult(rxgalleryfinal.rxbus.event.UriResultEvent uriResultEvent) throws Exception {
                            // An empty result is answered with null, meaning no file was chosen.
                            // Otherwise only the first URI is passed, because this callback takes
                            // a single `Uri`.
                            if (uriResultEvent.getResult().length == 0) {
                                uploadMsg.onReceiveValue(null);
                            } else {
                                uploadMsg.onReceiveValue(uriResultEvent.getResult()[0]);
                            }
                        }
                    };
                    rxgalleryfinal.rxbus.RxBus.getDefault().add(rxgalleryfinal.rxbus.RxBus.getDefault().toObservable(rxgalleryfinal.rxbus.event.UriResultEvent.class).subscribeWith(eventSubscriber));
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), 1001);
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissionList) {
                // Answering null on denial settles the page's pending picker instead of leaving it
                // waiting.
                uploadMsg.onReceiveValue(null);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {

        if (activity instanceof X5WebViewActivity){
            ((X5WebViewActivity) activity).filePathCallback = filePathCallback;
        }

        activity.$(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissionList) {

                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length > 0) {
                    if (acceptTypes[0].contains("video")) {
                        rxgalleryfinal.RxGalleryFinal.with(activity).video().radio().subscribe(new RxBusResultDisposable() {
                            @Override
                            protected void onEvent(Object o) throws Exception {
                                handleVideoResult((ImageRadioResultEvent) o);
                            }

                            protected void handleVideoResult(ImageRadioResultEvent imageMultipleResultEvent) throws Exception {
                                Uri uri = Uri.fromFile(new File(imageMultipleResultEvent.getResult().getOriginalPath()));
                                // The single picked file is wrapped in a one-element array because
                                // this callback takes `Uri[]`.
                                filePathCallback.onReceiveValue(new Uri[]{uri});

                                JSONObject res = new JSONObject();
                                res.put("thumbImage", FileUtils.bitmapToBase64(FileUtils.getVideoFrame(imageMultipleResultEvent.getResult().getOriginalPath())));
                                res.put("path", imageMultipleResultEvent.getResult().getOriginalPath());
                                EventBus.getDefault().post(new PostMessagedEvent("chooseVideo", res.toJSONString()));
                            }
                        }).openGallery();

                    } else if (acceptTypes[0].contains("image")) {

                        // Pages whose URL contains "zybankWallet" open a camera through
                        // `RxGalleryFinalApi` instead of the gallery. This branch does not answer
                        // `filePathCallback` itself.
                        if (url.contains("zybankWallet")){
                            RxGalleryFinalApi.openZKCamera(activity);

                        }else {
                            rxgalleryfinal.RxGalleryFinal.with(activity).image().radio().subscribe(new RxBusResultDisposable() {
                                @Override
                                protected void onEvent(Object o) throws Exception {
                                    handleImageResult((ImageRadioResultEvent) o);
                                }

                                protected void handleImageResult(ImageRadioResultEvent imageMultipleResultEvent) throws Exception {
                                    Uri uri = Uri.fromFile(new File(imageMultipleResultEvent.getResult().getOriginalPath()));
                                    filePathCallback.onReceiveValue(new Uri[]{uri});
                                }
                            }).openGallery();
                        }
                    } else {
                        RxBusResultDisposable eventSubscriber = new RxBusResultDisposable() {
                            @Override
                            protected void onEvent(Object o) throws Exception {
                                handleUriResult((rxgalleryfinal.rxbus.event.UriResultEvent) o);
                            }

                            protected void handleUriResult(rxgalleryfinal.rxbus.event.UriResultEvent uriResultEvent) throws Exception {
                                // The whole result array is passed through unchanged, including an
                                // empty one.
                                filePathCallback.onReceiveValue(uriResultEvent.getResult());
                            }
                        };
                        rxgalleryfinal.rxbus.RxBus.getDefault().add(rxgalleryfinal.rxbus.RxBus.getDefault().toObservable(rxgalleryfinal.rxbus.event.UriResultEvent.class).subscribeWith(eventSubscriber));
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), 1001);
                    }
                }

            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissionList) {
                filePathCallback.onReceiveValue(null);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Returning true tells the WebView that this client handles the picker and will answer the
        // callback.
        return true;
    }

}
