/*
 * A news entry holding a name, an id and a target URL for each platform, all null until set.
 */
package cn.fenrator.dcb.common.vo;

public class GroupDetailNewsBean {
    private String name;
    private String iosTargetUrl;
    private String id;

    private String androidTargetUrl;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIosTargetUrl() {
        return iosTargetUrl;
    }

    public void setIosTargetUrl(String iosTargetUrl) {
        this.iosTargetUrl = iosTargetUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAndroidTargetUrl() {
        return androidTargetUrl;
    }

    public void setAndroidTargetUrl(String androidTargetUrl) {
        this.androidTargetUrl = androidTargetUrl;
    }


    /**
     * Quotes the string fields but not id, so null shows as 'null' in quotes for those fields and
     * bare for id. With name "A", id "7" and no URLs, this returns GroupDetailNewsBean{name='A',
     * iosTargetUrl='null', id=7, androidTargetUrl='null'}.
     */
    @Override
    public String toString() {
        return "GroupDetailNewsBean{" +
                "name='" + name + '\'' +
                ", iosTargetUrl='" + iosTargetUrl + '\'' +
                ", id=" + id +

                ", androidTargetUrl='" + androidTargetUrl + '\'' +

                '}';
    }
}
