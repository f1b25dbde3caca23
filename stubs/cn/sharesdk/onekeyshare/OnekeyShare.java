// Stand-in for ShareSDK's OnekeyShare menu: a plain list dialog of the platforms (and the app's own
// item); picking one shares the set content through that platform with the given callback.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo", "ShortMessage"};

    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private String customTitle;
    private View.OnClickListener customListener;

    /**
     * Empty in this stub, so nothing changes how authorization is done.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String comment) {
        params.setComment(comment);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    /**
     * The logo bitmap is ignored in this stub: the item appears only as its title, a text row at
     * the end of a plain list. Real OnekeyShare shows the logo in its platform grid.
     */
    public void setCustomerLogo(Bitmap logo, String title, View.OnClickListener listener) {
        customTitle = title;
        customListener = listener;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final List<String> items = new ArrayList<>();
        for (String name : PLATFORMS) {
            items.add(name);
        }
        if (customListener != null) {
            items.add(customTitle);
        }
        new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= PLATFORMS.length) {
                    customListener.onClick(null);
                    return;
                }
                Platform platform = ShareSDK.getPlatform(items.get(which));
                platform.setPlatformActionListener(callback);
                params.setShareType(Platform.SHARE_WEBPAGE);
                platform.share(params);
            }
        }).show();
    }
}
