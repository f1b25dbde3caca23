/*
 * ORMLite entity for table t_phone with a single column.
 */
package cn.fenrator.thirdparty.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A phone number that signed in on this device.
 */
@DatabaseTable(tableName = "t_phone")
public class Phone implements Serializable {

    /**
     * id = true makes the number the primary key, so each number is stored at most once.
     */
    @DatabaseField(id = true, columnName = "phoneNum")
    private String phoneNum = "";

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
