/*
 * A generic base class for ORMLite table access. A subclass names its entity as the type argument
 * and gets a Dao for it from the shared DatabaseHelper in the constructor. Reads run on the
 * caller's thread, while saves and deletes are handed to $Thread.runOnDBSingleThread instead of
 * running inline. DatabaseHelper.initialize must have run before any subclass is constructed,
 * because getInstance returns null until then and the constructor catches only SQLException.
 */
package cn.fenrator.thirdparty.db;

import cn.fenrator.thirdparty.thread.$Thread;

import com.j256.ormlite.dao.Dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class DBManager<T extends Serializable> {

    protected Dao<T, String> dao;

    public DBManager() {
        try {
            // The Dao uses String ids, matching entities whose id field is a String.
            dao = (Dao<T, String>) DatabaseHelper.getInstance().getDao(getGenericClass());//从泛型参数中获取当前操作的类;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public List<T> getList() {
        try {
            // On any failure this returns an empty list, never null.
            return dao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<T>();
    }

    /**
     * 在数据库线程中保存或更新实体集合
     * @param entities 实体集合
     * @param deleteOld 为 true 时先清空表
     */
    public void saveOrUpdate(final List<T> entities, final boolean deleteOld) {
        $Thread.runOnDBSingleThread(() -> {
            // When deleteOld is true the table is cleared first; a null list then results in a
            // clear only.
            if (deleteOld) deleteAll();
            if (entities == null) return;
            for (T entity : entities) {
                // Each entity becomes its own task through the single-entity overload.
                saveOrUpdate(entity);
            }
        });
    }

    /**
     * 在数据库线程中保存或更新单个实体
     * @param entity 实体
     */
    public void saveOrUpdate(final T entity) {
        $Thread.runOnDBSingleThread(() -> {
            try {
                // createOrUpdate inserts a new row or updates the row that has the same id.
                dao.createOrUpdate(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 删除SQLite数据库表中的所有记录
     */
    public void deleteAll() {
        $Thread.runOnDBSingleThread(() -> {
            try {
                dao.delete(queryAll());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 查询SQLite数据库表
     *
     * @return 当操作失败时返回NULL，成功时返回查询到的对象集合
     */
    private List<T> queryAll() {
        List<T> listInfos = null;
        try {
            listInfos = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listInfos;
    }

    /**
     * 获取泛型参数中实际操作的类
     *
     * @return
     */
    private Class<?> getGenericClass() {
        // Resolves only when the direct superclass is DBManager with a concrete argument; for
        // example, a subclass of DBManager<DynamicList> gives DynamicList. In every other case the
        // result is null.
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            //继承泛型父类获取类型为参数化类型，可通过getActualTypeArguments()来获取参数化类型的参数类型
            return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } else {
            return null;
        }
    }
}
