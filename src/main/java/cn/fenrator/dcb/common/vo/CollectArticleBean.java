/*
 * Result of collecting an article: a success flag and a boolean data value, both false when unset.
 */
package cn.fenrator.dcb.common.vo;

public class CollectArticleBean {

    private boolean success;
    private boolean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
