/*
 * Response-shaped bean: a success flag plus a nested DataBean with the id, createTime, fileUrl and
 * remark strings. data stays null until setData is called, so callers must check getData before
 * reading from it.
 */
package cn.fenrator.dcb.common.model;

public class SigntureSaveBean {

    private boolean success;
    /**
     * Null until setData is called; success can be true while this is still null.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so a DataBean can be created without an outer SigntureSaveBean
     * instance.
     */
    public static class DataBean {

        /**
         * The four strings start as empty strings and are stored exactly as given.
         */
        private String id = "";
        private String createTime = "";
        private String fileUrl = "";
        private String remark = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
