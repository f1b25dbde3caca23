/*
 * Carries one share's payload from the caller to a share channel: texts, links, an image by URL or
 * by path, an optional extra menu tile and the source of the share. Unlike the response beans, no
 * field has an initializer, so every getter returns null until its value is set.
 */
package cn.fenrator.dcb.share;

import android.graphics.Bitmap;
import android.view.View;

import cn.fenrator.dcb.share.event.ShareFrom;

/**
 * What ShareDelegate hands to a share channel: texts, links and the image, and where the share
 * came from (copied into the ShareEventResult).
 */
public class ShareContent {
    private String title;
    private String titleUrl;
    private String text;
    /**
     * An image may come as a URL or as a local path; the two fields are independent and either may
     * be null.
     */
    private String imageUrl;
    private String imagePath;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    /**
     * ShareFrom declares only NATIVE, so this holds NATIVE or null.
     */
    private ShareFrom shareFrom;
    private String fromResource;
    private CustomShareItem customShareItem;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComment() {
        return comment;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public ShareFrom getShareFrom() {
        return shareFrom;
    }

    public void setShareFrom(ShareFrom shareFrom) {
        this.shareFrom = shareFrom;
    }

    public String getFromResource() {
        return fromResource;
    }

    public CustomShareItem getCustomShareItem() {
        return customShareItem;
    }

    /**
     * An extra tile for the share menu.
     */
    public static class CustomShareItem {
        /**
         * The tile's logo, title and click handler are exposed through getters only; each is null
         * until assigned.
         */
        private Bitmap logo;
        private String title;
        private View.OnClickListener onClickListener;

        public Bitmap getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }
    }
}
