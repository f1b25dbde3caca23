/*
 * A single shared ORMLite helper for the dcb.db SQLite file. initialize creates it once, together
 * with the entity classes whose tables onCreate builds, and getInstance returns null until then.
 * getDao caches one Dao per class simple name. On a version change, onUpgrade drops only the $SP
 * table and reruns onCreate, which creates any missing tables and leaves existing ones as they
 * are.
 */
package cn.fenrator.thirdparty.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * 数据库名称
     */
    private static final String TABLE_NAME = "dcb.db";

    /**
     * Raising this number makes onUpgrade run on devices that hold a file with an older version.
     */
    private static final int DB_VERSION = 23;

    private static DatabaseHelper instance = null;
    private final List<Class> dataClasses;

    private Map<String, Dao> daos = new HashMap();

    private DatabaseHelper(Context context, List<Class> dataClasses) {
        super(context, TABLE_NAME, null, DB_VERSION);
        this.dataClasses = dataClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            if (dataClasses != null) {
                // The loop sits inside one try, so an SQLException on one class skips the classes
                // after it.
                for (Class cls : dataClasses) {
                    TableUtils.createTableIfNotExists(connectionSource, cls);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, $SP.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    public static void initialize(Context context, List<Class> dataClasses) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                // The second null check inside the lock stops two racing callers from both
                // building a helper; later calls, even with other classes, change nothing.
                if (instance == null) {
                    instance = (DatabaseHelper) new DatabaseHelper(context, dataClasses);
                }
            }
        }
    }


    @Override
    public synchronized Dao getDao(Class aClass) throws SQLException {
        Dao dao = null;
        String simpleName = aClass.getSimpleName();

        // The cache is keyed by simple name, so two classes with the same simple name in different
        // packages share one cached Dao.
        if (daos.containsKey(simpleName)) {
            dao = daos.get(simpleName);
        }
        if (dao == null) {
            dao = super.getDao(aClass);
            daos.put(simpleName, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();

        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }

}
