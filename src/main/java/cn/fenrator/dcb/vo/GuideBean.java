/*
 * Holds one guide image, as a URL string and an int resource id; unset fields stay null and 0.
 */
package cn.fenrator.dcb.vo;

public class GuideBean {

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    private String mImageUrl;

    public int getResId() {
        return mResId;
    }

    public void setResId(int mResId) {
        this.mResId = mResId;
    }

    private int mResId;
}
