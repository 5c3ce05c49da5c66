/*
 * Concrete Room database for the contacts table. It connects schema handling to ContactDbDelegate,
 * leaves file access to the open-helper factory carried by the configuration, and lazily creates
 * one ContactDao.
 */
package com.zenvivo.tellus.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.modules.assistant.db.ContactDbDelegate;
import app.modules.assistant.db.dao.ContactDao;
import app.modules.assistant.db.dao.ContactDaoImpl;

public final class AppDataBase_Impl extends AppDataBase {
    public volatile ContactDao contactDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper becomes the callback of the underlying helper, so opening the file runs
        // the delegate's create and open hooks. The factory from the configuration, which is the
        // WCDB one when built through getDatabase, creates the actual helper.
        final RoomOpenHelper.Delegate delegate = new ContactDbDelegate(this, 2);
        RoomOpenHelper helper = new RoomOpenHelper(configuration, delegate,
                "6fd3914a710c7ce19981b858c7f60a09",
                "7d129e93988d0f5f4acf6528eb443ed9");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(
                configuration.context);
        builder.name(configuration.name);
        builder.callback(helper);
        SupportSQLiteOpenHelper.Configuration cfg = builder.build();
        return configuration.sqliteOpenHelperFactory.create(cfg);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only contacts_table is observed, so change notifications cover that table alone.
        return new InvalidationTracker(this, "contacts_table");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `contacts_table`");
            super.setTransactionSuccessful();
        } finally {
            // This runs even if the delete fails. The FULL checkpoint copies the write-ahead log
            // into the main file. VACUUM is skipped while a transaction is open, because SQLite
            // refuses to run it inside one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ContactDao getContactDao() {
        // Double-checked creation on the volatile field, locking on this database, so only one
        // ContactDaoImpl is created.
        if (contactDao != null) {
            return contactDao;
        } else {
            synchronized (this) {
                if (contactDao == null) {
                    contactDao = new ContactDaoImpl(this);
                }
                return contactDao;
            }
        }
    }
}
