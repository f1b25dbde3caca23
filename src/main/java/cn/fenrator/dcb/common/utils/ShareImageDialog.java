/*
 * Shows a bottom sheet with share buttons for WeChat friends, Moments, Sina Weibo and QQ. Each
 * button passes a label to shareTo, which maps it to a ShareSDK platform. A local path is shared
 * as an image path. An http link is passed as a URL only to QQ; for the other platforms it is
 * downloaded on a background thread by loadImageAndShare, decoded to a Bitmap, and shared as image
 * data back on the Handler's thread. All calls share one static dialog field, so cancel and
 * shareTo always dismiss the most recently shown dialog.
 */
package cn.fenrator.dcb.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.fenrator.dcb.common.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareImageDialog {
    //分享对话框
    private static Dialog dialog;

    /**
     * 底部分享对话框
     *
     * @param context 上下文
     * @param shareImagePath 要分享的图片路径或链接
     */
    public static void showShareDialog(final Activity context, String shareImagePath) {
        // A missing activity or an empty path stops here, before any dialog is built.
        if (context == null || StringValidator.isEmpty(shareImagePath)) {
            Toast.makeText(context, "参数为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Overwrites the shared field; a dialog shown earlier can no longer be reached through it.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_share_news, null);
        // Sets the minimum width to the screen width so the sheet spans the full bottom edge.
        inflate.setMinimumWidth(ScreenUtils.getScreenWidth(context));
        bindClickListeners(shareImagePath, inflate, context);
        dialog.setContentView(inflate);
        // 获取Dialog的窗口对象
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // 设置显示位置
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        }
        dialog.show();
    }

    /**
     * 绑定点击事件
     *
     * @param shareImagePath 分享的图片
     * @param inflate        布局
     * @param context        上下文
     */
    private static void bindClickListeners(final String shareImagePath, View inflate, final Activity context) {
        inflate.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                // Dismisses whatever dialog the static field holds at the time of the click.
                dialog.dismiss();
            }
        });
        // These labels must exactly match the strings tested in shareTo for a platform to be
        // chosen.
        inflate.findViewById(R.id.friend).setOnClickListener(new View.OnClickListener() {//朋友圈
            @Override
            public void onClick(View v) {
                shareTo("朋友圈", shareImagePath);
            }
        });
        inflate.findViewById(R.id.wechart).setOnClickListener(new View.OnClickListener() {//微信好友
            @Override
            public void onClick(View v) {
                shareTo("微信", shareImagePath);
            }
        });
        inflate.findViewById(R.id.sina).setOnClickListener(new View.OnClickListener() {//新浪微博
            @Override
            public void onClick(View v) {
                shareTo("新浪微博", shareImagePath);
            }
        });
        inflate.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {//QQ
            @Override
            public void onClick(View v) {
                shareTo("QQ", shareImagePath);
            }
        });
    }

    /**
     * 分享操作
     *
     * @param type          分享平台类型
     * @param shareImageUrl 要分享的图片链接或本地路径
     */
    private static void shareTo(String type, String shareImageUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        final Platform plat;
        if (type.equals("短信")) {
            plat = ShareSDK.getPlatform(ShortMessage.NAME);
        } else if (type.equals("新浪微博") || type.equals("微博")) {
            plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        } else if (type.equals("QQ")) {
            plat = ShareSDK.getPlatform(QQ.NAME);
        } else if (type.equals("微信")) {
            plat = ShareSDK.getPlatform(Wechat.NAME);
        } else if (type.equals("朋友圈")) {
            plat = ShareSDK.getPlatform(WechatMoments.NAME);
        } else {
            plat = null;
        }
        // Any path starting with "http" counts as a remote image; anything else is treated as a local
        // file path.
        if (shareImageUrl.startsWith("http")) {
            // QQ takes the remote URL directly. Every other platform gets downloaded bitmap data
            // instead.
            if (type.equals("QQ")) {
                sp.setImageUrl(shareImageUrl);
                plat.share(sp);
            } else {
                loadImageAndShare(shareImageUrl, sp, plat);
            }
        } else {
            // A string not starting with "http" is handed over as a file path, and the share
            // starts right away.
            sp.setImagePath(shareImageUrl);
            plat.share(sp);
        }

        // Dismissal happens at once, without waiting for the background download in
        // loadImageAndShare.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 支持非QQ的网络图片分享
     *
     * @param shareImageUrl 要分享的图片链接
     * @param sp            分享参数
     * @param plat          分享平台
     */
    private static void loadImageAndShare(final String shareImageUrl, final Platform.ShareParams sp, final Platform plat) {
        // A Handler built without a Looper binds to the calling thread's looper. Here that is the
        // thread the click came in on, so plat.share runs there rather than on the download
        // thread.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The bitmap is null when the download or the decode failed, and it is passed on
                // as is.
                Bitmap obj = (Bitmap) msg.obj;
                sp.setImageData(obj);
                sp.setShareType(Platform.SHARE_IMAGE);    //执行分享
                plat.share(sp);
                // Returning false lets Handler.handleMessage also run; by default that does
                // nothing.
                return false;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    URL imgUrl = new URL(shareImageUrl);
                    conn = (HttpURLConnection) imgUrl.openConnection();
                    is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed before the connection is disconnected, whether or not
                    // decoding succeeded.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The message is sent even after a failure, so the handler always runs once per
                // download.
                Message msg = new Message();
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }).start();
    }

}
