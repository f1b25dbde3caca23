/*
 * OrmLite entity for table t_notice with a single column, noticeId, which is also its primary key.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A notice the user has already seen.
 */
@DatabaseTable(tableName = "t_notice")
public class NoticeBean {

    /**
     * id = true makes noticeId the key, so storing the same id again refers to the same row.
     */
    @DatabaseField(id = true, columnName = "noticeId")
    private String noticeId = "";

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
