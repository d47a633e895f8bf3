/*
 * Wraps greenDAO's single-row delete, insert and update so that any Throwable is reported through
 * EventTracker, with the operation name and message, instead of reaching the caller. The batch
 * methods at the end delegate straight to the base class.
 */
package db.safe;

import app.util.EventTracker;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Dao that catches failures of delete, insert and update and reports them instead of throwing.
 *
 * @param <T>the entity class type, Entity corresponding to the table
 * @param <K>the primary key type
 */
public abstract class SafeDao<T, K> extends AbstractDao<T, K> {


    public SafeDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Errors as well as exceptions are caught, since the catch is on Throwable.
     */
    @Override
    public void deleteByKey(K key) {
        try {
            super.deleteByKey(key);
        } catch (Throwable throwable) {
            EventTracker.logDbError("delete", throwable.getMessage());
        }
    }

    /**
     * When the insert fails, the row id returned is 0.
     */
    @Override
    public long insert(T entity) {
        try {
            return super.insert(entity);
        } catch (Throwable throwable) {
            EventTracker.logDbError("insert", throwable.getMessage());
            return 0;
        }
    }

    @Override
    public void update(T entity) {
        try {
            super.update(entity);
        } catch (Throwable throwable) {
            EventTracker.logDbError("update", throwable.getMessage());
        }
    }


    /**
     * No catch here: exceptions from this batch insert reach the caller, as they do in the two
     * methods after it.
     */
    @Override
    public void insertInTx(Iterable<T> entities, boolean setPrimaryKey) {
        super.insertInTx(entities, setPrimaryKey);
    }

    @Override
    public void insertOrReplaceInTx(Iterable<T> entities, boolean setPrimaryKey) {
        super.insertOrReplaceInTx(entities, setPrimaryKey);
    }

    @Override
    public void saveInTx(Iterable<T> entities) {
        super.saveInTx(entities);
    }
}
