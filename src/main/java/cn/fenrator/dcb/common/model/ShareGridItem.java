/*
 * Bean pairing an int RID with a name; RID starts at 0 and name starts as an empty string.
 */
package cn.fenrator.dcb.common.model;

public class ShareGridItem {

    private int RID;
    private String name = "";

    public int getRID() {
        return RID;
    }

    public void setRID(int RID) {
        this.RID = RID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
