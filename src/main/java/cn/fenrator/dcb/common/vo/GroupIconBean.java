/*
 * Holds a named, typed group of items with an icon and a "more" link, and passes its three
 * descriptive strings across Android parcels. writeToParcel writes groupName, groupIcon and
 * groupType in that order, and the Parcel constructor reads them back in the same order.
 * moreTargetUrl and groupItems are not written, so a copy rebuilt through CREATOR holds an empty
 * string and an empty list for them.
 */
package cn.fenrator.dcb.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class GroupIconBean<T> implements Parcelable {
    private String moreTargetUrl = "";  //更多的跳转URL
    private String groupName = "";  //聚合组的名称
    private String groupIcon = "";
    private String groupType = "";  //聚合组的类型

    private List<T> groupItems = new ArrayList<>();

    public GroupIconBean(){}

    /**
     * Reads must follow the order that writeToParcel writes; swapping two lines would put one
     * field's value into another, for example the icon into the name.
     */
    protected GroupIconBean(Parcel in) {
        groupName = in.readString();
        groupIcon = in.readString();
        groupType = in.readString();
    }

    public String getMoreTargetUrl() {
        return moreTargetUrl;
    }

    public void setMoreTargetUrl(String moreTargetUrl) {
        this.moreTargetUrl = moreTargetUrl;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<T> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<T> groupItems) {
        this.groupItems = groupItems;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeString(groupIcon);
        dest.writeString(groupType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared with the raw type, so a bean rebuilt here carries no item type, and only the three
     * strings are restored.
     */
    public static final Creator<GroupIconBean> CREATOR = new Creator<GroupIconBean>() {
        @Override
        public GroupIconBean createFromParcel(Parcel in) {
            return new GroupIconBean(in);
        }

        @Override
        public GroupIconBean[] newArray(int size) {
            return new GroupIconBean[size];
        }
    };
}
