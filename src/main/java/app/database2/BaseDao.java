package app.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

import pelvimex.QuataTecDbHelper;

/**
 * Abstract class for DAOs using SQLiteDatabase.
 */
public abstract class BaseDao {

    // Shared by all DAOs
    protected static volatile QuataTecDbHelper sharedHelper;

    // Counts openDatabase() calls; the database is opened on the first one.
    protected AtomicInteger openCount = new AtomicInteger();

    private SQLiteDatabase database;

    /**
     * 构造方法
     *
     * @param context 数据库上下文，普通的Context对象
     */
    protected BaseDao(Context context) {
        // Double-checked locking on the volatile field creates one helper shared by every DAO.
        // Only the first caller's context is used.
        if (sharedHelper == null) {
            synchronized (BaseDao.class) {
                if (sharedHelper == null) {
                    sharedHelper = new QuataTecDbHelper(
                            context);
                }
            }
        }
    }

    /**
     * Only the first call opens the database. Later calls return the same instance and just raise
     * this DAO's own count.
     */
    protected synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = sharedHelper.getWritableDatabase();
        }
        return database;
    }

}
