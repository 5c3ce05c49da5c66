package app.modules.assistant.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.zenvivo.tellus.entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of ContactDao, written as Room generates it (its SQL is ContactDao's).
 */
public final class ContactDaoImpl implements ContactDao {
    private final RoomDatabase __db;

    public ContactDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * Nullable columns go through isNull first, since getLong would not report a NULL.
     */
    private static Long getLong(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : c.getLong(i);
    }

    private static String getString(Cursor c, String column) {
        // getString gives null for a NULL column, so no check is needed.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int getInt(Cursor c, String column) {
        // Used only for NOT NULL columns, where a NULL cannot occur.
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    @Override
    public List<ContactEntity> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contacts_table", 0);
        // Throws if called inside a suspending transaction; this query is blocking.
        __db.assertNotSuspendingTransaction();
        // No cancellation signal; the cursor is closed in finally whatever happens.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Sized from the row count so the list does not grow while rows are added.
            final List<ContactEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ContactEntity item = new ContactEntity();
                // id is NOT NULL, so it is read directly without the null check.
                item.setId(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
                item.setClientAddressId(getLong(_cursor, "clientAddressId"));
                item.setClientCreateTime(getLong(_cursor, "clientCreateTime"));
                item.setClientDeviceId(getString(_cursor, "clientDeviceId"));
                item.setClientUpdateTime(getLong(_cursor, "clientUpdateTime"));
                item.setDefaultNickNameTag(getInt(_cursor, "defaultNickNameTag"));
                item.setFirstLetter(getString(_cursor, "firstLetter"));
                item.setLastNerSyncTime(getLong(_cursor, "lastNerSyncTime"));
                item.setMongoId(getString(_cursor, "mongoId"));
                item.setName(getString(_cursor, "name"));
                item.setNerName(getString(_cursor, "nerName"));
                item.setNerNameCreateTime(getLong(_cursor, "nerNameCreateTime"));
                item.setNerVersion(getString(_cursor, "nerVersion"));
                item.setNewTag(getInt(_cursor, "newTag"));
                item.setNickName(getString(_cursor, "nickName"));
                item.setPhoneNumber(getString(_cursor, "phoneNumber"));
                item.setPinyin(getString(_cursor, "pinyin"));
                item.setServerLastSyncTime(getLong(_cursor, "serverLastSyncTime"));
                item.setShortName(getString(_cursor, "shortName"));
                item.setUsingForCall(getInt(_cursor, "usingForCall"));
                // A NULL flag stays null on the entity; intValue keeps only the low 32 bits of a
                // larger stored value.
                Long flag = getLong(_cursor, "flag");
                item.setFlag(flag == null ? null : flag.intValue());
                _result.add(item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the pooled statement for reuse by later queries.
            _statement.release();
        }
    }
}
