/*
 * Carries out the DAO on a RoomDatabase. insert and delete each run one adapter statement inside
 * their own transaction, and getAll maps every row of one query to a CashEntity. The two adapters
 * are built once per instance and bind entity fields to their statement's placeholders.
 */
package cache;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** CacheDao over the CashEntity table, in the form Room generates and CashDataBase_Impl creates. */
public final class CacheDaoImpl implements CacheDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CashEntity> __insertionAdapterOfCashEntity;
    private final EntityDeletionOrUpdateAdapter<CashEntity> __deletionAdapterOfCashEntity;

    public CacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCashEntity = new EntityInsertionAdapter<CashEntity>(__db) {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid to an unsaved
                // entity; OR ABORT makes an id that already exists fail the insert with a
                // constraint error.
                return "INSERT OR ABORT INTO `CashEntity` (`id`,`json`) VALUES (nullif(?, 0),?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CashEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getJson());
            }
        };
        this.__deletionAdapterOfCashEntity = new EntityDeletionOrUpdateAdapter<CashEntity>(__db) {
            @Override
            protected String createQuery() {
                // Deletes by primary key only; an id that matches no row deletes nothing and
                // raises no error.
                return "DELETE FROM `CashEntity` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CashEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
    }

    @Override
    public List<CashEntity> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CashEntity", 0);
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // No cancellation signal is passed; the cursor is read in full before the method returns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name and throw if the result lacks id or json.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            final List<CashEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new CashEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfJson)));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement in finally also happens when
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(CashEntity entity) {
        __db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCashEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(CashEntity entity) {
        __db.assertNotSuspendingTransaction();
        // Same transaction pattern as insert: a failing delete is rolled back by endTransaction.
        __db.beginTransaction();
        try {
            __deletionAdapterOfCashEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * No type converters are needed: both columns map to native SQLite types.
     */
    public static List<Class<?>> getConverters() {
        return Collections.emptyList();
    }
}
