/*
 * Holds the data for one timeline row and has no setters, so every value is fixed at construction.
 * The two public constructors share a private one that sets the ten common values, then each adds
 * its own pair: coupon text and subtitle, or title colour and title size. Values the chosen
 * constructor does not set keep their defaults: couponText empty, subtitle and titleColor null,
 * titleSize 0.
 */
package cn.fenrator.dcb.common.widget;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * One row of the pay result timeline (TimelineAdapter). Sizes are in dp; a backgroundColor of -1
 * means no round background behind the image.
 */
public class PayResultItem {
    private int id;
    private Date date;
    private String title;
    private String desc;
    private Bitmap image;
    private int lineColor;
    private int lineSize;
    private int imageSize;
    private int backgroundColor;
    private int backgroundSize;
    /**
     * Starts empty, so with the titleColor constructor getCouponText returns an empty string
     * rather than null.
     */
    private String couponText = "";
    private String subtitle;
    private String titleColor;
    private int titleSize;

    /**
     * Both public constructors share ten leading parameters of the same types, so Java tells them
     * apart only by the last two: (String, String) selects this one and (String, int) the other.
     */
    public PayResultItem(int id, Date date, String title, String desc, Bitmap image, int lineColor, int lineSize,
                         int imageSize, int backgroundColor, int backgroundSize, String couponText, String subtitle) {
        this(id, date, title, desc, image, lineColor, lineSize, imageSize, backgroundColor, backgroundSize);
        this.couponText = couponText;
        this.subtitle = subtitle;
    }

    public PayResultItem(int id, Date date, String title, String desc, Bitmap image, int lineColor, int lineSize,
                         int imageSize, int backgroundColor, int backgroundSize, String titleColor, int titleSize) {
        this(id, date, title, desc, image, lineColor, lineSize, imageSize, backgroundColor, backgroundSize);
        this.titleColor = titleColor;
        this.titleSize = titleSize;
    }

    private PayResultItem(int id, Date date, String title, String desc, Bitmap image, int lineColor, int lineSize,
                          int imageSize, int backgroundColor, int backgroundSize) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.desc = desc;
        this.image = image;
        this.lineColor = lineColor;
        this.lineSize = lineSize;
        this.imageSize = imageSize;
        this.backgroundColor = backgroundColor;
        this.backgroundSize = backgroundSize;
    }

    /**
     * The connector lines take their colour from getLineColor; there is nothing else to set up.
     */
    public void prepareLine() {
    }

    public Date getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundSize() {
        return backgroundSize;
    }

    public String getCouponText() {
        return couponText;
    }
}
