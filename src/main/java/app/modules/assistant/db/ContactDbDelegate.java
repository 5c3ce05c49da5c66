package app.modules.assistant.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates and checks AppDataBase's schema: contacts_table, one column for each field of
 * ContactEntity (id is the key).
 */
public final class ContactDbDelegate extends RoomOpenHelper.Delegate {
    /**
     * Shared by the create, drop and validate steps, so the table name lives in one place.
     */
    static final String TABLE = "contacts_table";

    /** Column name, SQLite type, NOT NULL. */
    private static final Object[][] COLUMNS = {
            {"id", "INTEGER", true}, {"clientAddressId", "INTEGER", false},
            {"clientCreateTime", "INTEGER", false}, {"clientDeviceId", "TEXT", false},
            {"clientUpdateTime", "INTEGER", false}, {"defaultNickNameTag", "INTEGER", true},
            {"firstLetter", "TEXT", false}, {"lastNerSyncTime", "INTEGER", false},
            {"mongoId", "TEXT", false}, {"name", "TEXT", false}, {"nerName", "TEXT", false},
            {"nerNameCreateTime", "INTEGER", false}, {"nerVersion", "TEXT", false},
            {"newTag", "INTEGER", true}, {"nickName", "TEXT", false},
            {"phoneNumber", "TEXT", false}, {"pinyin", "TEXT", false},
            {"serverLastSyncTime", "INTEGER", false}, {"shortName", "TEXT", false},
            {"usingForCall", "INTEGER", true}, {"flag", "INTEGER", false},
    };

    private final RoomDatabase database;

    public ContactDbDelegate(RoomDatabase database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Each column becomes e.g. `name` TEXT or `id` INTEGER NOT NULL, each followed by a comma.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (");
        for (Object[] column : COLUMNS) {
            sql.append('`').append(column[0]).append("` ").append(column[1])
                    .append((Boolean) column[2] ? " NOT NULL" : "").append(", ");
        }
        // The key clause follows the last column's trailing comma; id is the only primary key.
        db.execSQL(sql.append("PRIMARY KEY(`id`))").toString());
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room checks this identity hash against its own when the database opens; it must change
        // whenever the schema does.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6fd3914a710c7ce19981b858c7f60a09')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only contacts_table; room_master_table stays.
        db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
    }

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>();
        for (Object[] column : COLUMNS) {
            String name = (String) column[0];
            // id has key position 1 and the rest 0; types and NOT NULL come from COLUMNS, as at
            // creation.
            columns.put(name, new TableInfo.Column(name, (String) column[1], (Boolean) column[2],
                    "id".equals(name) ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        // No foreign keys or indices are expected, so any found on the table fails validation.
        TableInfo expected = new TableInfo(TABLE, columns, new HashSet<>(), new HashSet<>());
        TableInfo found = TableInfo.read(db, TABLE);
        // A mismatch returns both layouts in the message rather than throwing here.
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, TABLE + " in " + database.getClass().getSimpleName()
                    + ".\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
