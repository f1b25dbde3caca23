/*
 * Holds a background picture string and profile items grouped as a list of inner lists of
 * MeItemInfo. Neither field is initialised, so both getters return null until set.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import java.util.List;

public class MeInfo {
    private String backgroundPic;
    private List<List<MeItemInfo>> profileList;

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public List<List<MeItemInfo>> getProfileList() {
        return profileList;
    }

    public void setProfileList(List<List<MeItemInfo>> profileList) {
        this.profileList = profileList;
    }

    /**
     * The nested lists print through their own toString, e.g. MeInfo{backgroundPic='x',
     * profileList=[[...], [...]]}.
     */
    @Override
    public String toString() {
        return "MeInfo{" +
                "backgroundPic='" + backgroundPic + '\'' +
                ", profileList=" + profileList +
                '}';
    }
}
