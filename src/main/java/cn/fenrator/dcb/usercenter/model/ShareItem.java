package cn.fenrator.dcb.usercenter.model;

/**
 * One share target: the platform name handed to ShareDelegate and its icon.
 */
public class ShareItem {

    private String name = "";
    private int resourceId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
