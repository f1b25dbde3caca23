/*
 * Pairs an item type code with a payload of any type Data, both fixed by the constructor. The
 * three constants give the codes 0, 1 and 2.
 */
package cn.fenrator.dcb.usercenter.model;

/**
 * description ：整合多类型 Entity
 */
public final class ProfileMultiTypeEntity<Data> {
    /**
     * The constructor does not check itemType against these constants, so any int is stored as
     * given.
     */
    public static final int PROFILE_HEADER = 0;
    public static final int PROFILE_FIXED = 1;
    public static final int PROFILE_GROUP = 2;
    private int itemType;
    private Data data;

    public ProfileMultiTypeEntity(int itemType, Data data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public Data getData() {
        return data;
    }
}
