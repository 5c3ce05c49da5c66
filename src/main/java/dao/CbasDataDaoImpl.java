/*
 * Implements the Room DAO for tb_cbas_data with SQL and hand-written binding. Inserts and deletes
 * run inside a transaction, so a statement that throws is rolled back when endTransaction runs.
 * Compiled statements come from shared or pooled objects, and each is returned in a finally block.
 * The query maps cursor rows back into CbasDataEntity objects in the column order id, type,
 * content, time.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.renratia.CbasDataEntity;

import java.util.ArrayList;
import java.util.List;

public final class CbasDataDaoImpl implements CbasDataDao {
    private final RoomDatabase __db;

    /**
     * Binds one entity into the compiled INSERT statement and runs it.
     */
    private final EntityInsertionAdapter<CbasDataEntity> __insertionAdapterOfCbasDataEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAt;

    private final SharedSQLiteStatement __preparedStmtOfDeleteRange;

    public CbasDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCbasDataEntity = new EntityInsertionAdapter<CbasDataEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a row that breaks a constraint fail this statement with an
                // exception rather than being replaced or skipped.
                return "INSERT OR ABORT INTO `tb_cbas_data` (`id`,`type`,`content`,`time`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CbasDataEntity value) {
                // SQLite placeholder indexes start at 1 and follow the column list, so 1 is id, 2
                // type, 3 content and 4 time; null id and content are bound as SQL NULL.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                stmt.bindLong(2, value.getType());
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                stmt.bindLong(4, value.getTime());
            }
        };
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM tb_cbas_data WHERE time <= ? AND type = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM tb_cbas_data WHERE time = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteRange = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM tb_cbas_data WHERE time >= ? AND time <= ? AND type = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(CbasDataEntity data) {
        // Room rejects a blocking DAO call while a suspending transaction is open on this thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCbasDataEntity.insert(data);
            // Without this mark, endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteBetween(long startTime, long endTime, int type) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled DELETE; release in the finally block returns it
        // even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRange.acquire();
        int _argIndex = 1;
        // Binds the values in placeholder order: start, end, type.
        _stmt.bindLong(_argIndex, startTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, type);
        __db.beginTransaction();
        try {
            // executeUpdateDelete gives the count of affected rows, and that count is returned to
            // the caller.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteRange.release(_stmt);
        }
    }

    @Override
    public List<CbasDataEntity> queryLatest(long time, int type, int limit) {
        final String _sql = "SELECT * FROM tb_cbas_data WHERE time <= ? AND type = ? ORDER BY time DESC LIMIT ?";
        // Takes a pooled query object sized for three bind arguments; it is released after the
        // cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        _statement.bindLong(_argIndex, type);
        _argIndex = 3;
        // Example: time 1000, type 2, limit 5 returns up to five type-2 rows with time at most
        // 1000, the latest first.
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        // The false flag reads the cursor directly without copying it first, and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, and a missing column
            // throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            // The list is presized to the cursor's row count.
            final List<CbasDataEntity> _result = new ArrayList<CbasDataEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CbasDataEntity _item;
                final Integer _tmpId;
                // id maps to a nullable Integer, so a NULL column gives null rather than 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item = new CbasDataEntity(_tmpId,_tmpType,_tmpContent,_tmpTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor closes before the query object goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
