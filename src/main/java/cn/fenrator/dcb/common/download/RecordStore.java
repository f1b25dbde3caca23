package cn.fenrator.dcb.common.download;

import android.content.Context;
import android.content.SharedPreferences;

import cn.fenrator.dcb.common.utils.DeviceUtil;

/**
 * Bytes already downloaded per address, so an interrupted download goes on where it stopped.
 */
public class RecordStore {

    private final SharedPreferences records = DeviceUtil.getContext().getSharedPreferences("apkDownloadRecords", Context.MODE_PRIVATE);

    public long get(String url) {
        return records.getLong(url, 0);
    }

    public void save(String url, long downloaded) {
        records.edit().putLong(url, downloaded).apply();
    }

    public void deleteAll() {
        records.edit().clear().apply();
    }
}
