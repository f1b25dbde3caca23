/*
 * Sends ShareContent to social and SMS platforms through ShareSDK, either through the OnekeyShare
 * picker dialog or directly to one platform chosen by a channel label. Each path copies fields
 * from ShareContent into the SDK's parameters and hands them off. The outcome comes back later to
 * a PlatformActionListener, which shows a toast and, only on success, posts a ShareEventResult on
 * the default EventBus. Channel labels are matched exactly against fixed strings, and a label that
 * matches none shows a toast and returns before anything is shared. The two channel overloads are
 * static synchronized, so they exclude each other on the class lock but not the other two methods.
 */
package cn.fenrator.dcb.share;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import cn.fenrator.dcb.share.event.ShareEventResult;
import cn.fenrator.dcb.share.utils.ExceptionUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no fields; each call builds its own SDK objects, so calls share no state here.
 */
public class ShareDelegate {

    /**
     * The user picks the target platform inside the SDK dialog; shareContent and its image URL
     * must be non-null, since isEmpty is called on that URL.
     */
    public static void share(final Context context, final ShareContent shareContent) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareContent.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareContent.getTitleUrl());
        // text是分享文本
        oks.setText(shareContent.getText());
        // An empty image URL is skipped, so "" leaves the dialog without an image while every
        // other field is still set.
        if (!shareContent.getImageUrl().isEmpty()){
            // imageUrl是图片的网络路径
            oks.setImageUrl(shareContent.getImageUrl());
        }
        // url是分享链接
        oks.setUrl(shareContent.getUrl());
        // comment是我对这条分享的评论
        oks.setComment(shareContent.getComment());
        // site是分享此内容的网站名称
        oks.setSite(shareContent.getSite());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareContent.getSiteUrl());

        //图标显示
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.my_favorite);
        // A non-null custom item adds one extra grid entry with its own logo, title and click
        // handler; null leaves the default grid.
        if(shareContent.getCustomShareItem() != null) {
            oks.setCustomerLogo(shareContent.getCustomShareItem().getLogo(), shareContent.getCustomShareItem().getTitle(), shareContent.getCustomShareItem().getOnClickListener());
        }

        // The listener captures context and shareContent, so both stay referenced until the SDK
        // calls back.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                ShareEventResult result = new ShareEventResult();
                result.setMsg("分享成功");
                result.setSucc(true);
                result.setTitle(shareContent.getTitle());
                result.setImage(shareContent.getImageUrl());
                result.setDescription(shareContent.getText());
                result.setLinkUrl(shareContent.getUrl());
                result.setShareFrom(shareContent.getShareFrom());
                result.setFromResource(shareContent.getFromResource());
                // The event fields are read from shareContent when the callback runs, not when
                // share was called, so later changes to that object show up in the event.
                EventBus.getDefault().post(result);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败:" + ExceptionUtil.convertExcpetionToString(throwable), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
            }
        });

        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Maps "短信" to ShortMessage, "微博" or "新浪微博" to SinaWeibo, "QQ" to QQ, "微信" to Wechat and "朋友圈"
     * to WechatMoments; "QQ空间" is not mapped here and takes the unsupported branch. channel must
     * be non-null because equals is called on it.
     */
    public synchronized static void share(final Context context, final ShareContent shareContent , String channel) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platformNew =  ShareSDK.getPlatform(ShortMessage.NAME);

        if(channel.equals("短信")) {
            platformNew = ShareSDK.getPlatform(ShortMessage.NAME);
        } else if(channel.equals("微博") || channel.equals("新浪微博")) {
            platformNew =  ShareSDK.getPlatform(SinaWeibo.NAME);
        } else if(channel.equals("QQ")) {
            platformNew = ShareSDK.getPlatform(QQ.NAME);
        } else if(channel.equals("微信")) {
            platformNew =  ShareSDK.getPlatform(Wechat.NAME);
        } else if(channel.equals("朋友圈")) {
            platformNew =  ShareSDK.getPlatform(WechatMoments.NAME);
        } else {
            Toast.makeText(context,"暂不支持[" + channel + "]分享,请联系通过“我的”提交反馈我们，谢谢您的支持！",Toast.LENGTH_SHORT).show();
            return;
        }

        // title标题
        sp.setTitle(shareContent.getTitle());
        // titleUrl是标题的网络链接
        sp.setTitleUrl(shareContent.getTitleUrl());
        // text是分享文本
        sp.setText(shareContent.getText());
        // Image URL and path are both passed as they are, with no empty check, unlike the
        // four-argument overload.
        sp.setImageUrl(shareContent.getImageUrl());
        sp.setImagePath(shareContent.getImagePath());
        // url是分享链接
        sp.setUrl(shareContent.getUrl());
        // comment是我对这条分享的评论
        sp.setComment(shareContent.getComment());
        // site是分享此内容的网站名称
        sp.setSite(shareContent.getSite());
        // siteUrl是分享此内容的网站地址
        sp.setSiteUrl(shareContent.getSiteUrl());

        // The webpage type sends the title, text, URL and image together as one link share.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform platform = platformNew;

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                ShareEventResult result = new ShareEventResult();
                result.setMsg("分享成功");
                result.setSucc(true);
                result.setTitle(shareContent.getTitle());
                result.setImage(shareContent.getImageUrl());
                result.setDescription(shareContent.getText());
                result.setLinkUrl(shareContent.getUrl());
                result.setShareFrom(shareContent.getShareFrom());
                result.setFromResource(shareContent.getFromResource());
                EventBus.getDefault().post(result);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败:" + ExceptionUtil.convertExcpetionToString(throwable), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
            }
        });

        // The share runs asynchronously; this method returns before any listener callback.
        platform.share(sp);
    }
    
    /**
     * Extends the previous overload with "手机" as an SMS alias and "QQ空间" mapped to QZone.
     * statisticsFlag picks a webpage share when it equals 1 and an image share otherwise.
     */
    public synchronized static void share(final Context context, final ShareContent shareContent, String channel, Integer statisticsFlag) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platform =  ShareSDK.getPlatform(ShortMessage.NAME);


        if(channel.equals("短信") || channel.equals("手机")) {
        	platform = ShareSDK.getPlatform(ShortMessage.NAME);
            // Each branch starts from empty parameters, so nothing set before the match carries
            // over.
            sp = new Platform.ShareParams();
        } else if(channel.equals("微博") || channel.equals("新浪微博")) {
        	platform =  ShareSDK.getPlatform(SinaWeibo.NAME);
            sp = new Platform.ShareParams();
        } else if(channel.equals("QQ")) {
        	platform = ShareSDK.getPlatform(QQ.NAME);
            sp = new Platform.ShareParams();
        } else if(channel.equals("QQ空间")) {
        	platform = ShareSDK.getPlatform(QZone.NAME);
            sp = new Platform.ShareParams();
        } else if(channel.equals("微信")) {
        	platform =  ShareSDK.getPlatform(Wechat.NAME);
            sp = new Platform.ShareParams();
        } else if(channel.equals("朋友圈")) {
        	platform =  ShareSDK.getPlatform(WechatMoments.NAME);
            sp = new Platform.ShareParams();
        } else {
            Toast.makeText(context,"暂不支持[" + channel + "]分享,请联系通过“我的”提交反馈我们，谢谢您的支持！",Toast.LENGTH_SHORT).show();
            return;
        }


        // 短信不传图片
        if(!channel.equals("短信") && !channel.equals("手机")) {
            // Only non-SMS channels get images. The URL is always set, but the path only when it
            // is non-null and non-empty; a path of "" leaves the path unset while the URL is still
            // sent.
            sp.setImageUrl(shareContent.getImageUrl());
            if (shareContent.getImagePath() != null && !shareContent.getImagePath().equals("")) {
                sp.setImagePath(shareContent.getImagePath());
            }
        }

	        // The Integer is unboxed for this comparison, so a null flag throws
	        // NullPointerException. A flag of 1 takes the webpage branch; 0 or 2 take the image
	        // branch.
	        if(statisticsFlag == 1) {
		        sp.setShareType(Platform.SHARE_WEBPAGE);

		        // title标题
		        sp.setTitle(shareContent.getTitle());
		        // titleUrl是标题的网络链接
		        sp.setTitleUrl(shareContent.getTitleUrl());
		        // text是分享文本
		        sp.setText(shareContent.getText());
		        // url是分享链接
		        sp.setUrl(shareContent.getUrl());
		        // comment是我对这条分享的评论
		        sp.setComment(shareContent.getComment());
		        // site是分享此内容的网站名称
		        sp.setSite(shareContent.getSite());
		        // siteUrl是分享此内容的网站地址
		        sp.setSiteUrl(shareContent.getSiteUrl());

		        // For SMS the title is cleared and the body is rebuilt as one text that carries
		        // the content text and the share URL inline, followed by the fixed download and
		        // phone lines.
		        if(channel.equals("短信") || channel.equals("手机")) {
		            sp.setTitle("");
		            sp.setText("【市民云】" + shareContent.getText() + "\n点击下方链接查看详情：\n" + shareContent.getUrl() + "\n体验更多服务请下载市民云：" + "\nhttps://www.shareapp.example/download/" + "\n咨询电话：0123-4567890");
		        }
	        }else{
	        	// The image branch sets no title, URL or site fields; for non-SMS channels only
	        	// the image fields set above reach the platform.
	        	sp.setShareType(Platform.SHARE_IMAGE);
		        if(channel.equals("短信") || channel.equals("手机")) {
                    sp.setText("【市民云】点击下方链接查看图片" + shareContent.getText() + "\n点击下方链接查看详情：\n" + shareContent.getUrl() + "\n体验更多服务请下载市民云：" + "\nhttps://www.shareapp.example/download/" + "\n咨询电话：0123-4567890");
		        }
	        }


		// When no platform object came back for the label, the user is asked to install the app
		// named by channel, and nothing is shared.
		if(platform == null){
			Toast.makeText(context,"请安装" + channel + "应用，谢谢您的支持！",Toast.LENGTH_SHORT).show();
			return;
		}

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            	// 短信渠道不处理完成回调
				if(platform.getDb().getPlatformNname().equals("ShortMessage")){
					// The platform's stored name is compared as a string. SMS completions stop
					// here, so this overload shows no success toast and posts no ShareEventResult
					// for SMS.
					return;
				}
                Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                ShareEventResult result = new ShareEventResult();
                result.setMsg("分享成功");
                result.setSucc(true);
                result.setTitle(shareContent.getTitle());
                result.setImage(shareContent.getImageUrl());
                result.setDescription(shareContent.getText());
                result.setLinkUrl(shareContent.getUrl());
                result.setShareFrom(shareContent.getShareFrom());
                result.setFromResource(shareContent.getFromResource());
                EventBus.getDefault().post(result);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // The error text comes from ExceptionUtil applied to the throwable. Errors and
                // cancels post no event, so EventBus subscribers only ever see successes.
                Toast.makeText(context, "分享失败:" + ExceptionUtil.convertExcpetionToString(throwable), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
            }
        });

        platform.share(sp);
    }

    /**
     * Uses the same channel table as the four-argument overload, but without the "手机" alias. It is
     * not synchronized and attaches no listener, so the outcome of this share produces no toast or
     * event from this method.
     */
    public static void shareScreenshot(final Context context, final ShareContent shareContent , String channel) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platform =  ShareSDK.getPlatform(ShortMessage.NAME);

        if(channel.equals("短信")) {
            platform = ShareSDK.getPlatform(ShortMessage.NAME);
        } else if(channel.equals("微博") || channel.equals("新浪微博")) {
            platform =  ShareSDK.getPlatform(SinaWeibo.NAME);
        } else if(channel.equals("QQ")) {
            platform = ShareSDK.getPlatform(QQ.NAME);
        } else if(channel.equals("QQ空间")) {
            platform = ShareSDK.getPlatform(QZone.NAME);
        } else if(channel.equals("微信")) {
            platform =  ShareSDK.getPlatform(Wechat.NAME);
        } else if(channel.equals("朋友圈")) {
            platform =  ShareSDK.getPlatform(WechatMoments.NAME);
        } else {
            Toast.makeText(context,"暂不支持[" + channel + "]分享,请联系通过“我的”提交反馈我们，谢谢您的支持！",Toast.LENGTH_SHORT).show();
            return;
        }

        // title标题
        sp.setTitle(shareContent.getTitle());
        // titleUrl是标题的网络链接
        sp.setTitleUrl(shareContent.getTitleUrl());
        // text是分享文本
        sp.setText(shareContent.getText());
        sp.setImageUrl(shareContent.getImageUrl());
        sp.setImagePath(shareContent.getImagePath());
        // url是分享链接
        sp.setUrl(shareContent.getUrl());
        // comment是我对这条分享的评论
        sp.setComment(shareContent.getComment());
        // site是分享此内容的网站名称
        sp.setSite(shareContent.getSite());
        // siteUrl是分享此内容的网站地址
        sp.setSiteUrl(shareContent.getSiteUrl());

        // The image type makes the image URL and path the shared payload; the text fields set
        // above are passed along with them.
        sp.setShareType(Platform.SHARE_IMAGE);


        platform.share(sp);
    }
}
